/*
 * Shows the call-ended screen after the store request from a canceled scheduled call, on success
 * or failure alike, while the view is still active.
 */
package co.lorbemex.android;

public final class SurveyCallback implements UseCase2.Callback<StoreValueHandler.StoreValueResult> {
    public final ScheduledCallHandler owner;

    public SurveyCallback(ScheduledCallHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(StoreValueHandler.StoreValueResult result) {
        if (owner.getView().isActive()) {
            owner.getView().showCallEnded();
        }
    }

    @Override
    public final void onError() {
        if (owner.getView().isActive()) {
            owner.getView().showCallEnded();
        }
    }
}
