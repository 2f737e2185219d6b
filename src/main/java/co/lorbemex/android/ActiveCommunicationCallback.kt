/*
 * Copies a login result's company onto the menu presenter and sets its two feature flags from it,
 * each false when the payload is null; an error clears the company.
 */
package co.lorbemex.android

internal class ActiveCommunicationCallback(
	val mPresenter: MenuPresenter,
) : UseCase2.Callback<LoginInteractor.SuccessResult> {

	override fun onSuccess(response: LoginInteractor.SuccessResult) {
		val company = response.payload
		mPresenter.apply {
			this.company = company
			enhancedEmailSupport = company?.isEmailEnhancementEnabled ?: false
			sensitivityEnabled = company?.isPstnFallbackEnabled ?: false
		}
	}

	override fun onError() {
		mPresenter.company = null
	}
}
