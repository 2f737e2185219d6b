/*
 * Handles a tap that cancels an incoming scheduled call. It clears the busy state on the view if
 * the view is active, then reports the call as failed with reason EndUserRejected, and a
 * ScheduledCallCancelCallback receives the result.
 */
package co.lorbemex.android;

import android.view.View;

import co.lorbemex.android.activity.incomingcall.UjetIncomingCallActivity;

public final class IncomingCallCancelListener implements View.OnClickListener {
    public final UjetIncomingCallActivity activity;

    public IncomingCallCancelListener(UjetIncomingCallActivity ujetIncomingCallActivity) {
        this.activity = ujetIncomingCallActivity;
    }

    @Override
    public final void onClick(View view) {
        ScheduledCallHandler scheduledCallHandler = this.activity.presenter;
        // Only the busy reset depends on the view being active; the status update is sent either
        // way.
        if (scheduledCallHandler.getView().isActive()) {
            scheduledCallHandler.getView().setBusy(false);
        }
        CallStatusRequest callStatusRequest = new CallStatusRequest(CallStatus.Failed, CallEndReason.EndUserRejected, "The incoming scheduled call is canceled by end user");
        scheduledCallHandler.getApiManager().updateCall(scheduledCallHandler.getCallId(), callStatusRequest, new ScheduledCallCancelCallback(scheduledCallHandler));
    }
}
