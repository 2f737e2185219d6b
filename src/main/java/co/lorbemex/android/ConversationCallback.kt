/*
 * Handles a menu result by passing the returned menu to the presenter. It first calls
 * checkSingleChannel with the menu, then recordAskUser with the menu's primary channel id.
 */
package co.lorbemex.android

class ConversationCallback (private val conversation: MenuPresenter2) : UseCase2.Callback<MenuCommandHandler.MenuPayload> {

    override fun onSuccess(response: MenuCommandHandler.MenuPayload) {
        val payload: MenuCommandHandler.MenuPayload = response
        conversation.checkSingleChannel(payload.menu)
        conversation.recordAskUser(payload.menu.primaryChannelId)
    }

    override fun onError() {
        conversation.view
    }
}
