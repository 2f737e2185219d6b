package co.lorbemex.android

import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage
import co.lorbemex.android.data.model.ChatHistory
import co.lorbemex.android.service.UjetChatService
import java.util.Date

/**
 * The end user's earlier chats (`chats/histories`), loaded page by page for the chat screen.
 * The chat service asks for [page] (ChatHistoryCallback moves [messageCounter] on to the server's
 * next page); each page's entries are turned into chat messages by the service's mapper and handed
 * to [listener]. Until the first page has been added, a live message that arrives is parked in
 * [pendingMessage], and it is delivered after the history so it does not land among older entries.
 */
class ChatHistoryLoader(
    private val service: UjetChatService,
    val apiManager: UjetApiClient,
    private val messageStore: ChatMessageList,
    private val localIdGenerator: ChatLocalIdGenerator,
    private val messageProcessor: ChatMessageMapper?
) {
    interface MessageListener {
        fun onMessage(chatMessage: ChatMessage)
    }

    var listener: MessageListener? = null
    var isLoading = false
    var historyLoaded = false
    var pendingMessage: ChatMessage? = null

    /** The next page to ask for; the first request asks for page 1. */
    var messageCounter = 1

    val page: Int
        get() = messageCounter

    /**
     * Maps every entry of every chat on the page (entries whose role is "end_user" are the end
     * user's, the others an agent's or a virtual agent's, as the mapper tells them apart) and
     * delivers them in order. [append] pages go after what is shown; the others are earlier history,
     * which the list orders by time anyway.
     */
    fun addHistoryMessages(append: Boolean, chatHistory: ChatHistory) {
        val mapper = messageProcessor
        if (mapper != null) {
            chatHistory.getChats()?.forEach { interaction ->
                val chatId = interaction.getCommId() ?: 0
                interaction.getEntries()?.forEachIndexed { index, entry ->
                    val body = entry.getBody() ?: return@forEachIndexed
                    val createdAt = Date((entry.getTimestamp() ?: 0L) * 1000L)
                    mapper.toMessages(index.toLong(), body, entry.getUserData(), "history-$chatId-$index",
                        entry.getRole() ?: "", END_USER_ROLE, createdAt)
                        ?.filterNotNull()
                        ?.forEach { message ->
                            if (message.localId == 0) {
                                message.localId = localIdGenerator.counter.incrementAndGet()
                            }
                            listener?.onMessage(message)
                        }
                }
            }
        }
        Logger2.debug("Chat history page added (append: %s), %d messages shown", append, messageStore.count)

        isLoading = false
        if (!historyLoaded) {
            historyLoaded = true
            pendingMessage?.let { message ->
                pendingMessage = null
                listener?.onMessage(message)
            }
        }
    }

    companion object {
        private const val END_USER_ROLE = "end_user"
    }
}
