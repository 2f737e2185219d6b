package co.lorbemex.android

/**
 * Reads the selected menu's recording option for the phone number screen: only "record_ask_user"
 * makes the screen ask for the recording permission; an error counts as not asking.
 */
internal class RecordingSettingCallback(
    private val presenter: CallCreatePresenter
) : UseCase2.Callback<MenuCommandHandler.MenuPayload> {
    override fun onSuccess(response: MenuCommandHandler.MenuPayload) {
        presenter.isVerified = "record_ask_user" == response.menu?.primaryChannelId
    }

    override fun onError() {
        presenter.isVerified = false
    }
}
