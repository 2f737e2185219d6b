/*
 * Callbacks a view receives as a call changes state, plus onError for failures.
 */
package co.lorbemex.android;

public interface CallView3 {

    void onCallStarted();

    void onCallEnded();

    void onCallRinging();

    void onCallMissed();

    void onCallAccepted();

    void onCallRejected();

    void onCallCancelled();

    void onCallReconnecting();

    void onError(Exception exception);

}
