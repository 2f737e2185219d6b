/*
 * On success, copies the login payload's action-tracking flag into the redirection tracker's
 * enabled field; an error leaves the field as it was.
 */
package co.lorbemex.android;

public final class MenuLoadCallback5 implements UseCase2.Callback {

    public final RedirectionTracker redirectionTracker;

    public MenuLoadCallback5(RedirectionTracker redirectionTracker) {
        this.redirectionTracker = redirectionTracker;
    }

    @Override
    public final void onSuccess(Object o) {
        LoginInteractor.SuccessResult response = (LoginInteractor.SuccessResult) o;
        redirectionTracker.enabled = response.payload.isActionTrackingEnabled();
    }

    @Override
    public final void onError() {
    }
}
