/*
 * Fills the presenter's token from the loaded phone number, or on failure from the configured
 * fallback, then marks the token available and starts loading initial data, so loading goes ahead
 * on both paths.
 */
package co.lorbemex.android

class SettingsLoadCallback(private val presenter: MenuRequestPresenter) :
    UseCase2.Callback<LoginInteractor.SuccessResult> {
    override fun onSuccess(response: LoginInteractor.SuccessResult) {
        presenter.token = response.payload.phoneNumber

        presenter.tokenAvailable = true
        presenter.loadInitialData()
    }

    override fun onError() {
        // fall back to the configured value and continue
        presenter.token = SessionManager.configuration.fallbackPhoneNumber

        presenter.tokenAvailable = true
        presenter.loadInitialData()
    }
}
