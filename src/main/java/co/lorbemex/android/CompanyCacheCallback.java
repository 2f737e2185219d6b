/*
 * Applies cached company settings to a channel router. On success it passes the email enhancement
 * flag to the presenter; on error it only logs a warning.
 */
package co.lorbemex.android;

public final class CompanyCacheCallback implements UseCase2.Callback<LoginInteractor.SuccessResult> {

  public final ChannelRouter presenter;

  public CompanyCacheCallback(ChannelRouter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onSuccess(LoginInteractor.SuccessResult responseValues) {
    final LoginInteractor.SuccessResult result = responseValues;
    // A null result or a null settings payload leaves the router unchanged instead of throwing.
    if (result == null) {
      return;
    }

    final CompanySettings companySettings = result.payload;
    if (companySettings == null) {
      return;
    }
    presenter.setEnhancedEmail(companySettings.isEmailEnhancementEnabled());
  }

  @Override
  public final void onError() {
    Logger2.warning("Couldn't get cached company data");
  }
}
