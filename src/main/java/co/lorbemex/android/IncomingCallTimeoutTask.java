/*
 * Runs when an incoming scheduled call times out. It dismisses the owner's notification and clears
 * and drops the owner's handler. If UjetCallService is not running, it reports the call to the API
 * as Failed with reason EndUserRejected. CancelScheduledCallCallback then resets local state.
 */
package co.lorbemex.android;

import co.lorbemex.android.service.UjetCallService;

public final class IncomingCallTimeoutTask implements Runnable {

    public final IncomingCallNotification owner;

    public final int callId;

    public IncomingCallTimeoutTask(IncomingCallNotification incomingCallNotification, int callId) {
        this.owner = incomingCallNotification;
        this.callId = callId;
    }

    @Override
    public final void run() {
        owner.dismissNotification(100013);
        // All pending posts on the handler are removed before the owner's reference is set to
        // null. After this run the owner has no handler.
        owner.handler.removeCallbacksAndMessages(null);
        owner.handler = null;
        // While UjetCallService runs, no status update is sent and only the notification is
        // dismissed.
        if (!ServiceRunningChecker.isServiceRunning(owner.appContext, UjetCallService.class)) {
            final CallStatusRequest update = new CallStatusRequest(CallStatus.Failed,
                                                     CallEndReason.EndUserRejected,
                                                     "The incoming scheduled call is canceled by end user");
            owner.apiManager.updateCall(callId, update, new CancelScheduledCallCallback(owner, callId));
            Logger2.info("Canceled the incoming call %d by timeout",
                        callId);
        }
    }

}
