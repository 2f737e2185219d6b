/*
 * Marks the menu as loaded on the call presenter and sets callEnded true only when the menu has
 * exactly one enabled channel and showSingleChannelEnabled is off. A null menu gives false, and
 * errors only log, leaving both flags unchanged.
 */
package co.lorbemex.android

internal class SelectedMenuCallback(
	val menuState: CallPresenter,
) : EmptyUseCaseCallback<MenuCommandHandler.MenuPayload>() {

	override fun onSuccess(response: MenuCommandHandler.MenuPayload) {
		menuState.menuLoaded = true
		val leaves = if (response.menu != null) {
			val channels = response.menu.channels
			/* Only one channel is available and reading operational hours is disabled */
			(channels.getEnabledChannels(null).size == 1 && !SessionManager.configuration.showSingleChannelEnabled)
		} else {
			false
		}

		menuState.callEnded = leaves
	}

	override fun onError() {
		Logger2.warning("Couldn't get cached selected menu data")
	}
}
