/*
 * Sets the menu presenter's recordingAskUser flag true only when the loaded menu's
 * primaryChannelId equals "record_ask_user"; null, empty or other values and errors give false.
 */
package co.lorbemex.android

internal class RecordingOptionHandler(
	val owner: MenuPresenter,
) : UseCase2.Callback<MenuCommandHandler.MenuPayload> {

	override fun onSuccess(response: MenuCommandHandler.MenuPayload) {
		val recordingOption = response.menu.primaryChannelId
		owner.recordingAskUser = (if (recordingOption.isNullOrEmpty()) false else "record_ask_user" == recordingOption)
	}

	override fun onError() {
		owner.recordingAskUser = false
	}
}
