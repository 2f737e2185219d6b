/*
 * Applies a successful company response to the presenter: copies the fallback flag, derives and
 * logs the deflection threshold, then stores the company as channel filter and in the local
 * repository.
 */
package co.lorbemex.android

internal class CompanyResponseHandler(val owner: MenuPresenter2) : EmptyUseCaseCallback<LoginInteractor.SuccessResult>() {
    override fun onSuccess(response: LoginInteractor.SuccessResult) {
        val company = response.payload
        owner.allowVoipSubstitution = company.isPstnFallbackEnabled

        // Fallback number sensitivity, used only when PSTN fallback is enabled
        val sensitivity = if (owner.allowVoipSubstitution) {
            (company.fallbackNumberThreshold
                    ?: owner.configuration.pstnFallbackSensitivity).toDouble()
        } else 0.85
        // Disabled fallback always gives 0.85; enabled fallback with a null company threshold
        // takes the configured sensitivity.
        owner.deflectionThreshold = sensitivity
        Logger2.info("Fallback number sensitivity is [%.2f]", sensitivity)

        owner.channelFilter = company

        owner.localRepository.company = company
    }
}
