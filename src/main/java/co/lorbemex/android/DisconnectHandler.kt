package co.lorbemex.android

internal class DisconnectHandler(
	val owner: ChannelMenuPresenter,
) : UseCase2.Callback<StoreValueUseCase.StoreValueResult> {

	override fun onSuccess(response: StoreValueUseCase.StoreValueResult) {
		/* Do nothing */
	}

	override fun onError() {
		// The error message is shown and the screen closed only while the view is active.
		if (owner.view.isActive()) {
			owner.view.showErrorMessage()
			owner.view.finish()
		}
	}
}
