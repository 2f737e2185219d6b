/*
 * Applies a company lookup to ChannelMenuPresenter: the fallback switch, the sensitivity and the
 * agent settings. With fallback on, the company threshold beats the configured default, so a null
 * threshold with 0.7 configured gives 0.7; with it off, sensitivity is 0.85. An error shows a
 * message and finishes the view only when the view is active.
 */
package co.lorbemex.android

internal class FallbackNumberCallback(private val presenter: ChannelMenuPresenter) :
    UseCase2.Callback<LoginInteractor.SuccessResult> {

    override fun onSuccess(response: LoginInteractor.SuccessResult) {
        val company = response.payload

        presenter.sensitivityEnabled = company.isPstnFallbackEnabled

        val sensitivity = if (presenter.sensitivityEnabled) {
            (company.fallbackNumberThreshold
                ?: presenter.configuration.pstnFallbackSensitivity).toDouble()
        } else {
            0.85
        }

        presenter.sensitivity = sensitivity

        Logger2.info("Fallback number sensitivity after updating cache is [%.2f]", sensitivity)

        presenter.agentSettings = company
    }

    override fun onError() {
        if (presenter.view.isActive()) {
            presenter.view.showErrorMessage()
            presenter.view.finish()
        }

    }
}
