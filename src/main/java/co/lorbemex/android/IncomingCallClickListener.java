/*
 * Handles a click on the incoming-call screen. It tells the presenter's view to show a preview and
 * set its step to the current call id. Nothing happens once that view is inactive.
 */
package co.lorbemex.android;

import android.view.View;

import co.lorbemex.android.activity.incomingcall.UjetIncomingCallActivity;

public final class IncomingCallClickListener implements View.OnClickListener {
    public final UjetIncomingCallActivity activity;

    public IncomingCallClickListener(UjetIncomingCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ScheduledCallHandler handler = activity.presenter;
        if (handler.getView().isActive()) {
            handler.getView().showPreview();
            handler.getView().setStep(handler.getCallId());
        }
    }
}
