/*
 * Handles the chat history response for a ChatHistoryLoader. It clears the loader's loading flag
 * on both paths, parses the raw body itself, moves messageCounter forward, and hands a parsed page
 * to addHistoryMessages together with the append flag.
 */
package co.lorbemex.android

import co.lorbemex.android.Logger2.warning
import co.lorbemex.android.commons.libs.uson.Uson
import co.lorbemex.android.data.model.ChatHistory

/**
 * Network request callback for chat history
 */
class ChatHistoryCallback constructor(
    private val repository: ChatHistoryLoader,
    private val pageSize: Int,
    private val append: Boolean
) : ResponseCallback<ChatHistory> {

    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        // isLoading is set to false on both failure and response paths.
        repository.isLoading = false
        Logger2.warning(throwable, "Failed to get chat history")
    }

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<ChatHistory>) {
        repository.isLoading = false
        val chatHistory = Uson.getInstance().deserialize(response.rawBody, ChatHistory::class.java)
        // The next position is the server's next page when pagination is present; otherwise it
        // steps by pageSize. For example, a counter of 40 with pageSize 20 and no pagination
        // becomes 60.
        repository.messageCounter = chatHistory?.pagination?.getNextPage()
            ?: repository.messageCounter + pageSize
        if (response.statusCode == 200 && chatHistory != null) {
            repository.addHistoryMessages(append, chatHistory)
        } else {
            Logger2.warning("Failed to get chat history")
        }
    }
}
