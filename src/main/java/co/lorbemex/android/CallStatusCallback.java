/*
 * Handles the outcome of an email-send request for a media-selection screen, and touches the
 * screen only while its view is active. It hides the spinner and sets the two button flags. A
 * reported status that maps to 1 sets the second flag to true. When a user name is known, it also
 * reports an email-sent analytics event through the owner's tracker. Every other status, and any
 * error, leaves both flags false.
 */
package co.lorbemex.android;

import android.text.TextUtils;

import co.lorbemex.android.commons.util.MainLooper;

public final class CallStatusCallback implements UseCase2.Callback<SendEmailHandler.SendEmailResult> {
    public final MediaSelectionPresenter owner;

    public CallStatusCallback(MediaSelectionPresenter owner) {
        this.owner = owner;
    }
    @Override
    public final void onSuccess(SendEmailHandler.SendEmailResult result) {
        if (owner.view.isActive()) {
            owner.view.hideSpinner();

            AttachmentStatus channelStatus = result.result;
            String statusName = channelStatus.status;
            // statuses are 1-based ordinals; 0 means the name matched none of them
            int status = 0;
            // Takes the first candidate whose status name equals the reported name. With no match
            // the status stays 0 and goes to the false, false branch.
            for (int candidate : IntArrays.copyPrefix(2)) {
                if (MessageStatus.toStatusName(candidate).equals(statusName)) {
                    status = candidate;
                    break;
                }
            }
            if (status == 1) {
                if (!TextUtils.isEmpty(owner.userName)) {
                    RedirectionTracker tracker = owner.logger;
                    DeflectedEventsPayload event = DeflectedEventsPayload.of(AnalyticsEvent.emailSent(
                        tracker.callId, tracker.channelId, owner.userName, owner.sessionId, tracker.pending));
                    DeflectEventAction.DeflectEventRequest request = new DeflectEventAction.DeflectEventRequest(event);
                    // Sends at once if the tracker has already reported. Otherwise it checks once
                    // more after 1000 ms, and PendingStartRunnable drops the event if reportSent
                    // is still false then.
                    if (tracker.reportSent) {
                        tracker.sendEvent(request);
                    } else {
                        MainLooper.postDelayed(new PendingStartRunnable(tracker, request), 1000L);
                    }
                }

                owner.view.setButtons(false, true);
                return;
            }
            owner.view.setButtons(false, false);
        }
    }

    @Override
    public final void onError() {
        if (owner.view.isActive()) {
            owner.view.hideSpinner();
            owner.view.setButtons(false, false);
        }
    }
}
