/*
 * Passes virtual agent chat settings for a menu and language to the poller's listener, logging a
 * warning with both values when the request fails or the body is missing.
 */
package co.lorbemex.android

class VirtualAgentSettingsCallback(
        private val menuId: Int,
        private val language: String?,
        private val settingsHolder: ChatPoller
): ResponseCallback<ChatSettings> {
    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        Logger2.warning(throwable, "Failed to get virtual agent settings for menu %d and language \"%s\"", menuId, language)
    }

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<ChatSettings>) {
        if (response.body == null) {
            Logger2.warning("Failed to get virtual agent settings for menu %d and language \"%s\": %s",
                    menuId, language, response.rawBody)
        }

        // A null body is still forwarded, so the listener gets null; transport failures never
        // reach it.
        settingsHolder.listener?.onMessageReceived(response.body)
    }
}
