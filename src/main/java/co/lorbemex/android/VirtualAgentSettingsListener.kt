/*
 * Handles the virtual agent settings response for one menu and language. Failures only log. A
 * response with no body logs a warning with the raw body but still continues, so onCallCreated can
 * receive a null body. The listener is told only while the owner has a current call.
 */
package co.lorbemex.android

internal class VirtualAgentSettingsListener(
    private val menuId: Int,
    private val owner: CallManager,
    private val languageCode: String?
) : ResponseCallback<ChatSettings2> {
    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        Logger2.debug(throwable,
            "Failed to get virtual agent settings for menu %d and language \"%s\"",
            menuId, languageCode)
    }

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<ChatSettings2>) {
        if (response.body == null) {
            Logger2.warning(
                "Failed to get virtual agent settings for menu %d and language \"%s\": %s",
                menuId, languageCode, response.rawBody)
        }

        val call = owner.currentCall
        if (call != null) {
            owner.listener?.onCallCreated(response.body, call)
        }
    }
}
