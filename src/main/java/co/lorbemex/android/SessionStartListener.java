/*
 * Finishes intro setup from loaded company settings. It stores them as the presenter's current
 * menu and in the local repository, then starts a string fetch answered by LanguageCallback2.
 * While the view is active, it shows connected, sets the company name as the title and passes true
 * to setMuted when more than one language is enabled. On error the view shows retry and finishes,
 * and initialized goes back to false.
 */
package co.lorbemex.android;

public final class SessionStartListener implements UseCase2.Callback<LoginInteractor.SuccessResult> {
    public final IntroPresenter owner;

    public SessionStartListener(IntroPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(LoginInteractor.SuccessResult result) {
        CompanySettings companySettings = result.payload;
        // Set before the fetch starts, because LanguageCallback2's error path falls back to this
        // menu's first enabled language.
        owner.currentMenu = companySettings;
        owner.localRepository.setCompany(companySettings);
        // Uses the action returned by the view's getCallState when there is one, otherwise the
        // presenter's menu use case.
        StartChatAction pendingChat = owner.introView.getCallState();
        if (pendingChat != null) {
            owner.useCase.executeWithCallback(pendingChat,
                new StartChatAction.EmptyParams(),
                new LanguageCallback2(owner));
        } else {
            owner.useCase.executeWithCallback(owner.menuUseCase,
                new StartChatAction.EmptyParams(),
                new LanguageCallback2(owner));
        }

        if (owner.introView.isActive()) {
            owner.introView.showConnected();
        }

        if (owner.introView.isActive()) {
            owner.introView.showTitle(companySettings.getName());
            owner.introView.setMuted(companySettings.getEnabledLanguages().length > 1);
        }
    }

    @Override
    public final void onError() {
        if (owner.introView.isActive()) {
            owner.introView.showRetry();
            owner.introView.finish();
        }
        owner.initialized = false;
    }
}
