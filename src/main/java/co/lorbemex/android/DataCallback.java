/*
 * Handles the login interactor's result for the splash presenter: it stores the returned company
 * settings on the presenter and in its repository, then either updates the screen directly or goes
 * through a ConnectionRefresher. The response must be a LoginInteractor.SuccessResult, or the cast
 * throws. Errors are ignored.
 */
package co.lorbemex.android;

public final class DataCallback implements UseCase2.Callback {
    public final SplashPresenter owner;

    public DataCallback(SplashPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object response) {
        CompanySettings company = ((LoginInteractor.SuccessResult) response).payload;
        owner.session = company;
        owner.repository.setCompany(company);

        // Only when the connection check is not allowed and the service is active are the title
        // and progress set here; every other case takes the refresher path.
        if (!SplashPresenter.canCheckConnection(owner) && owner.service.isActive()) {
            owner.service.setupToolbarTitle();
            owner.service.showProgress();
        } else {
            ConnectionRefresher refresher = new ConnectionRefresher(owner);
            // A null payload leaves the session null, which triggers a load request whose callback
            // receives the refresher.
            if (owner.session != null) {
                refresher.run();
            } else {
                owner.router.executeWithCallback(owner.navigation,
                        new LoginInteractor.LoadRequest(false),
                        new ResultRunnableCallback(owner, refresher));
            }
        }
    }

    @Override
    public final void onError() {
        // Errors are ignored here.
    }

}
