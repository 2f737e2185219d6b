package co.lorbemex.android

/**
 * Company settings for the call screen: with the email enhancement enabled, the email deflection
 * is shown in the app instead of opening the email client.
 */
internal class CompanyCallback(
	val host: CallPresenter,
) : EmptyUseCaseCallback<LoginInteractor.SuccessResult>() {
	override fun onSuccess(response: LoginInteractor.SuccessResult) {
		host.emailDeflection = response.payload.isEmailEnhancementEnabled
	}

	override fun onError() {
		Logger2.warning("Couldn't get company settings")
	}
}
