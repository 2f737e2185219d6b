package co.lorbemex.android

import co.lorbemex.android.commons.domain.chat.message.base.SendableChatMessage
import co.lorbemex.android.service.UjetChatService

/**
 * A message for the task virtual agent could not be sent through the API: it is reported as the
 * transport reports a failed send, so it is marked Failed.
 */
internal class ChatSendFailure(
    private val chatMessage: SendableChatMessage,
    private val service: UjetChatService
) : () -> Unit {
    override fun invoke() {
        service.transportListener.onMessageSendFailed(chatMessage)
    }
}
