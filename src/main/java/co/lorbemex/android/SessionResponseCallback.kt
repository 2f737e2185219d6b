/*
 * On a successful connect response, shows the after-hours header and message text if the menu view
 * is still active. On error it falls back to loading the menu path instead.
 */
package co.lorbemex.android

internal class SessionResponseCallback(val sessionController: ChannelMenuPresenter) : UseCase2.Callback<ConnectUseCase.ConnectResponse> {

    override fun onSuccess(response: ConnectUseCase.ConnectResponse) {
        val greetings = response.strings
        // Either text may end up null, and it is passed to `showText` as null.
        val afterHoursHeader = if (greetings.afterHoursHeader == null) null else greetings.afterHoursHeader?.text
        val afterHoursMessage = if (greetings.afterHoursMessage == null) null else greetings.afterHoursMessage?.text
        if (sessionController.view.isActive) {
            sessionController.view.showText(afterHoursHeader, afterHoursMessage)
        }
    }

    override fun onError() {
        sessionController.loadMenuPath()
    }
}
