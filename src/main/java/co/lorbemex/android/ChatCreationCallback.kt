/*
 * Applies chat creation results to the shared ChatPoller. Success and message errors reset its
 * retryCount, and notifications are skipped while the listener is null.
 */
package co.lorbemex.android

import co.lorbemex.android.data.model.Chat

class ChatCreationCallback(val chatSession: ChatPoller, val menuId: Int) : ChatCreationManager.ChatCreationListener {
    fun onChatSettled() {
        chatSession.retryCount = 0
        chatSession.listener?.onRefreshStarted()
    }

    override fun onSuccess(chat: Chat) {
        chatSession.retryCount = 0
        chatSession.chat = chat
        chatSession.listener?.onChatUpdated(chat)
        // The refresh is scheduled only after the chat is stored. Virtual agent settings are then
        // requested for this menu, in the chat's language, on the "chat" channel.
        chatSession.scheduleRefresh()
        val language = chat.language
        chatSession.apiManager.getVirtualAgentSettings(menuId, language, "chat",
                VirtualAgentSettingsCallback(menuId, language, chatSession))
    }

    /**
     * Unlike the other outcomes, this one leaves retryCount as it is.
     */
    override fun onErrorCode(code: Int) {
        chatSession.listener?.onQueuePositionChanged(code)
    }

    override fun onErrorWithMessage(code: Int, message: String?) {
        chatSession.retryCount = 0
        chatSession.listener?.onNotification("Failed to create a chat", code, message)
    }
}
