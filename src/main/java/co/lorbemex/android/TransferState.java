/*
 * Names the stages of a transfer: none, started, cold transfer initiated, or finished.
 */
package co.lorbemex.android;

public enum TransferState {
    NONE, TRANSFER_STARTED, COLD_TRANSFER_INITIATED, TRANSFER_FINISHED
}
