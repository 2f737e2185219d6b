/*
 * Presenter for an intro screen that drives a CallView5. The first loadData call prepares the view
 * and starts a settings load and a connect request. Later calls start a menu load and, if company
 * settings are already held in currentMenu, show the company name and the connected state. Every
 * public method does nothing while the view is inactive.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.commons.util.Preconditions;
import co.lorbemex.android.data.LocalRepository;

public final class IntroPresenter {
    public CompanySettings currentMenu;
    public String currentTitle;
    public boolean initialized;
    public final SessionStore view;
    public final LocalRepository localRepository;
    public final CallView5 introView;
    public final UseCaseExecutor useCase;
    public final LoginInteractor settingsUseCase;
    public final StartChatAction menuUseCase;
    public final ConnectUseCase sessionUseCase;

    public IntroPresenter(@NonNull SessionStore sessionStore, @NonNull LocalRepository localRepository, @NonNull CallView5 introView, @NonNull UseCaseExecutor useCaseExecutor, @NonNull LoginInteractor settingsUseCase, @NonNull StartChatAction menuUseCase, @NonNull ConnectUseCase sessionUseCase) {
        // Only sessionStore, introView and useCaseExecutor go through Preconditions.checkNotNull;
        // the other four arguments are stored as given.
        this.view = Preconditions.checkNotNull(sessionStore);
        this.localRepository = localRepository;
        this.introView = Preconditions.checkNotNull(introView, "introView cannot be null");
        this.useCase = Preconditions.checkNotNull(useCaseExecutor);
        this.settingsUseCase = settingsUseCase;
        this.menuUseCase = menuUseCase;
        this.sessionUseCase = sessionUseCase;
    }

    public final void loadData() {
        if (this.introView.isActive()) {
            // The initialized flag makes the first call do setup only and return before the menu
            // load, so that load first runs on the second call.
            if (!this.initialized) {
                this.introView.setMuted(false);
                this.introView.hideControls();
                // The settings load runs through executeOnResultPool with a
                // SessionRefreshListener; the connect request goes through execute with no
                // callback.
                this.useCase.executeOnResultPool(this.settingsUseCase, new LoginInteractor.LoadRequest(true, 0), new SessionRefreshListener(this));
                this.useCase.execute(this.sessionUseCase, new ConnectUseCase.ConnectRequest(true));
                this.initialized = true;
                return;
            }
            this.useCase.executeOnResultPool(this.menuUseCase, new StartChatAction.EmptyParams(), new LanguageCallback2(this));
            CompanySettings companySettings = this.currentMenu;
            if (companySettings != null) {
                this.introView.showTitle(companySettings.getName());
                // setMuted receives true only when more than one language is enabled: two
                // languages give true, one gives false.
                this.introView.setMuted(this.currentMenu.getEnabledLanguages().length > 1);
                this.introView.showConnected();
            }
        }
    }

    /** The next button: on to the menus. */
    public final void onNextClicked() {
        if (this.introView.isActive()) {
            this.introView.showEntry();
        }
    }

    /** The language menu item: the language selection screen. */
    public final void onLanguageChosen() {
        if (this.introView.isActive()) {
            this.introView.showError();
        }
    }
}
