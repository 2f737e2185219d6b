/*
 * Runs after the splash presenter's company settings are set. It shows the FAQ page when FAQ is
 * available and the progress screen otherwise, then sets the toolbar title, and it does each step
 * only while the service is active.
 */
package co.lorbemex.android;

public final class ConnectionRefresher implements Runnable {
    public final SplashPresenter owner;

    public ConnectionRefresher(SplashPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.service.isActive()) {
            // Open the FAQ page when it's enabled, otherwise go to the main screen
            CompanySettings company = owner.session;
            // Each link of the chain is null-checked, so missing settings or a missing FAQ setting
            // fall through to showProgress.
            if (company != null && company.getFaqSetting() != null && owner.session.getFaqSetting().isAvailable()) {
                owner.service.showError(owner.session.getFaqSetting().getUrl());
            } else {
                owner.service.showProgress();
            }
        }

        if (owner.service.isActive()) {
            owner.service.setupToolbarTitle();
        }
    }
}
