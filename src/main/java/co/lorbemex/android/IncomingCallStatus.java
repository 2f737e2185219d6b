/*
 * Two outcomes for an incoming call: accepted or declined.
 */
package co.lorbemex.android;

public enum IncomingCallStatus {
    CallAccepted,
    CallDeclined
}
