/*
 * Handles a company-settings result for the intro screen. On success it shows the company name as
 * the title while the view is active. Success and error alike then start a second load with
 * LoadRequest(true) through the settings use case, and SessionStartListener answers it.
 */
package co.lorbemex.android;

public final class SessionRefreshListener implements UseCase2.Callback<LoginInteractor.SuccessResult> {
    public final IntroPresenter owner;

    public SessionRefreshListener(IntroPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(LoginInteractor.SuccessResult result) {
        CompanySettings settings = result.payload;
        if (owner.introView.isActive()) {
            owner.introView.showTitle(settings.getName());
        }
        owner.useCase.executeWithCallback(owner.settingsUseCase,
            new LoginInteractor.LoadRequest(true),
            new SessionStartListener(owner));
    }

    @Override
    public final void onError() {
        owner.useCase.executeWithCallback(owner.settingsUseCase,
            new LoginInteractor.LoadRequest(true),
            new SessionStartListener(owner));
    }
}
