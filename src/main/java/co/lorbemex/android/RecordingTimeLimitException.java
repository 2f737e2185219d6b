/*
 * Checked exception with a fixed message about the recording time limit.
 */
package co.lorbemex.android;

public final class RecordingTimeLimitException extends Exception {

    public RecordingTimeLimitException() {
        super("You've reached the time limit without starting a recording.");
    }
}
