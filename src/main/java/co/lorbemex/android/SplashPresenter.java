/*
 * Decides where the splash screen goes next. navigate does nothing unless the view is both active
 * and visible. If the stored skip flag is set and this presenter was not built to skip, it runs
 * the login interactor with a true request and a DataCallback. Otherwise it runs a
 * ConnectionRefresher, directly when company settings are already held, or after loading them on
 * the result pool.
 */
package co.lorbemex.android;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import co.lorbemex.android.commons.util.Preconditions;
import co.lorbemex.android.data.LocalRepository;

/**
 * Splash presenter.
 */
public final class SplashPresenter {
    public final SendStatusView service;
    public final UseCaseExecutor router;
    public final SessionStore settings;
    public final LoginInteractor navigation;
    public final LocalRepository repository;
    public final boolean skipSplash;
    /**
     * Null until company settings are assigned, and while null navigate loads them first.
     */
    public CompanySettings session;

    public SplashPresenter(
            @NonNull SendStatusView service,
            @NonNull SessionStore settings,
            @NonNull LocalRepository repository,
            boolean skipSplash,
            @NonNull UseCaseExecutor router,
            @NonNull LoginInteractor navigation) {

        // Only the view is null-checked; the other arguments are stored as given.
        this.service = Preconditions.checkNotNull(service);
        this.settings = settings;
        this.repository = repository;
        this.skipSplash = skipSplash;
        this.router = router;
        this.navigation = navigation;
    }

    public final void navigate() {
        // A view that is not active or not visible is left as it is.
        if (!this.service.isActive() || !this.service.isVisible()) {
            return;
        }

        if (settings.prefs.getBoolean("skip_splash", false) && !skipSplash) {
            router.executeWithCallback(
                    navigation,
                    new LoginInteractor.LoadRequest(true),
                    new DataCallback(this));
            return;
        }

        ConnectionRefresher callback = new ConnectionRefresher(this);

        if (session != null) {
            // We already have a company settings, do not load them again
            callback.run();
        } else {
            router.executeOnResultPool(
                    navigation,
                    new LoginInteractor.LoadRequest(false),
                    new ResultRunnableCallback(this, callback)
            );
        }
    }


    /**
     * True only when settings are loaded, include an FAQ setting that is available, and no session
     * token is stored (null or empty).
     */
    public static boolean canCheckConnection(SplashPresenter presenter) {
        CompanySettings session = presenter.session;
        return session != null && session.getFaqSetting() != null &&
               presenter.session.getFaqSetting().isAvailable() && TextUtils.isEmpty(presenter.settings.sessionToken);
    }

}
