/*
 * Handles the channel settings reply for the channel menu's wait time display. A successful reply
 * stores the chat and voice call counts in the chat and call repositories and shows them on the
 * view. A failure, a non-200 status or an empty body shows the fixed value 86400 instead. The view
 * is touched only while it reports itself active.
 */
package co.lorbemex.android

import co.lorbemex.android.modulemanager.entrypoints.log.Logger

class WaitTimeCallback(
    private val owner: ChannelMenuPresenter,
) : ResponseCallback<ChannelSettings> {

    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        Logger2.warning(throwable, "displayWaitingTime error")
        if (owner.view.isActive()) {
            owner.view.setVisibility(86400)
            owner.view.setProgress(86400)
        }
    }

    override fun onResponse(
        httpRequest: HttpRequest2,
        response: HttpResponse2<ChannelSettings>
    ) {
        val settingsResponse = response.body
        val statusCode = response.statusCode
        // Only status 200 with a body counts as success; for example 204, or 200 with a null body,
        // takes the error path.
        if (statusCode == 200 && settingsResponse != null) {
            val chatWaitTime = settingsResponse.chatCount
            // The counts are saved before the view check, so they are stored even when the view is
            // no longer active.
            owner.localRepository.getChatRepository()
                .putInt2(chatWaitTime,
                "chat_wait_time"
            )
            val callWaitTime = settingsResponse.voiceCallCount
            owner.localRepository.getCallRepository()
                .putInt2(callWaitTime,
                "call_wait_time"
            )

            if (owner.view.isActive()) {
                // The chat count goes to setVisibility and the voice call count to setProgress.
                owner.view.setVisibility(chatWaitTime)
                owner.view.setProgress(callWaitTime)
            }
        } else {
            Logger.w("displayWaitingTime error with code [%d]", statusCode)
            if (owner.view.isActive()) {
                owner.view.setVisibility(86400)
                owner.view.setProgress(86400)
            }
        }
    }

}
