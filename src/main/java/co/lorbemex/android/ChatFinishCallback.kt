/*
 * Applies the result of finishing a chat to the shared poller state. A failure always deactivates
 * the poller, tells the listener the chat closed and clears it, while a success first stores the
 * returned chat.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.data.model.Chat

internal class ChatFinishCallback(private val chatManager: ChatPoller,
                                  private val closeAfterFinish: Boolean,
                                  private val chatId: Int) : TaskCallback<Any?> {
    override fun onTaskFailure() {
        Logger2.warning("Failed to finish the chat %d", chatId)
        chatManager.active = false
        chatManager.listener?.run {
            // The return exits the whole method when no chat is stored, so the listener is
            // skipped.
            onChatClosed(chatManager.chat ?: return)
        }
        chatManager.chat = null
    }

    override fun onTaskSuccess(result: Any?) {
        val finishedChat = result as Chat
        chatManager.updateChat(finishedChat)
        // With closeAfterFinish the poller stops without notifying the listener or clearing the
        // chat.
        if (closeAfterFinish) {
            chatManager.active = false
        } else {
            if (finishedChat.getChatStatus() == RequestStatus.Canceled ||
                    finishedChat.getChatStatus() == RequestStatus.Failed ||
                    finishedChat.getChatStatus() == RequestStatus.Finished) {
                chatManager.active = false
                chatManager.listener?.run {
                    onChatClosed(chatManager.chat ?: return)
                }
                chatManager.chat = null
            }
        }
    }
}
