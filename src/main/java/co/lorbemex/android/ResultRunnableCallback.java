/*
 * Use case callback that runs the same Runnable after either outcome, first storing the login
 * payload as the presenter's session on success.
 */
package co.lorbemex.android;

public final class ResultRunnableCallback implements UseCase2.Callback {

    public final SplashPresenter owner;
    public final Runnable callback;

    public ResultRunnableCallback(SplashPresenter splashPresenter, Runnable runnable) {
        this.owner = splashPresenter;
        this.callback = runnable;
    }

    @Override // co.lorbemex.android.UseCase2.Callback
    public final void onError() {
        this.callback.run();
    }

    @Override // co.lorbemex.android.UseCase2.Callback
    public final void onSuccess(Object o) {
        // A result of any other type throws ClassCastException, so the runnable does not run.
        LoginInteractor.SuccessResult successResult = (LoginInteractor.SuccessResult) o;
        this.owner.session = successResult.payload;
        this.callback.run();
    }
}
