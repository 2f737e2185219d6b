package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.data.model.Chat

internal class ChatFinishCallback(private val chatManager: ChatPoller,
                                  private val closeAfterFinish: Boolean,
                                  private val chatId: Int) : TaskCallback {
    /**
     * Ends the chat locally even though the finish call failed, so the manager does not stay
     * active.
     */
    override fun onTaskFailure() {
        Logger2.warning("Failed to finish the chat %d", chatId)
        chatManager.isActive = false
        chatManager.listener?.run {
            // When there is no chat, the return leaves the whole method, and chat is already null.
            onChatAssigned(chatManager.chat ?: return)
        }
        chatManager.chat = null
    }

    override fun onTaskSuccess(result: Any?) {
        val finishedChat = result as Chat
        ChatPoller.updateChat(chatManager, finishedChat)
        // When closing after finishing, the chat stays on the manager and the listener is not
        // notified.
        if (closeAfterFinish) {
            chatManager.isActive = false
        } else {
            // Only a terminal status clears the chat; any other status leaves it active.
            if (finishedChat.getChatStatus() == RequestStatus.Canceled ||
                    finishedChat.getChatStatus() == RequestStatus.Failed ||
                    finishedChat.getChatStatus() == RequestStatus.Finished) {
                chatManager.isActive = false
                chatManager.listener?.run {
                    onChatAssigned(chatManager.chat ?: return)
                }
                chatManager.chat = null
            }
        }
    }
}
