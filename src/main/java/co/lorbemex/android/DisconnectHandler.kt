/*
 * Ignores a successful store-value result; on error, if the owner's view is still active, it shows
 * an error message and then finishes the view.
 */
package co.lorbemex.android

internal class DisconnectHandler(
	val owner: ChannelMenuPresenter,
) : UseCase2.Callback<StoreValueHandler.StoreValueResult> {

	override fun onSuccess(response: StoreValueHandler.StoreValueResult) {
		/* Do nothing */
	}

	override fun onError() {
		if (owner.view.isActive()) {
			owner.view.showErrorMessage()
			owner.view.finish()
		}
	}
}
