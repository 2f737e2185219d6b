package co.lorbemex.android

import co.lorbemex.android.commons.domain.chat.message.TaskVaChatMessage

/**
 * Callback that obtains the chat message ID after an end user message is sent to the chat VA.
 */
internal class ChatVaMessageCallback(
    private val onIdReceived: (Int) -> Unit,
    private val onFailure: () -> Unit
) : ResponseCallback<TaskVaChatMessage> {
    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        onFailure.invoke()
        Logger2.debug(throwable, "Failed to send end user message to chat VA")
    }

    /**
     * A response without a body or id is treated as a failure, so exactly one of the two callbacks
     * runs.
     */
    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<TaskVaChatMessage>) {
        val messageId = response.body?.id
        if (messageId != null) {
            onIdReceived(messageId)
        } else {
            Logger2.debug("The message id is empty")
            onFailure.invoke()
        }
    }
}
