/*
 * Adapts a company-settings listener to the login interactor's callback. A loaded CompanySettings
 * is wrapped in a LoginInteractor.SuccessResult, and an error is passed straight through.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class BridgeCallback implements ResponseListener<CompanySettings> {

    public final LoginInteractor owner;

    public BridgeCallback(final LoginInteractor outer) {
        owner = outer;
    }

    @Override
    public final void onSuccess(@NonNull final CompanySettings result) {
        owner.callback.onSuccess(new LoginInteractor.SuccessResult(result));
    }

    @Override
    public final void onError() {
        owner.callback.onError();
    }
}
