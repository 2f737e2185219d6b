/*
 * Adapts a response listener to the login interactor: a successful response is cast to company
 * settings, wrapped in a success result and passed to the interactor's callback, and errors are
 * passed on unchanged.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class ChatCallback implements ResponseListener {

  public final LoginInteractor service;

  public ChatCallback(LoginInteractor service) {
    this.service = service;
  }

  @Override
  public final void onSuccess(@NonNull Object response) {
    CompanySettings companySettings = (CompanySettings) response;
    LoginInteractor.SuccessResult result =
        new LoginInteractor.SuccessResult(companySettings);
    service.callback.onSuccess(result);
  }

  @Override
  public final void onError() {
    service.callback.onError();
  }
}
