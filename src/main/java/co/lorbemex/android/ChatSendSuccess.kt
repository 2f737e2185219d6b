package co.lorbemex.android

import co.lorbemex.android.commons.domain.chat.message.base.SendableChatMessage
import co.lorbemex.android.service.UjetChatService

/**
 * A message that went to the task virtual agent through the API was accepted: it is reported as
 * the transport reports a sent message.
 */
internal class ChatSendSuccess(
    private val chatMessage: SendableChatMessage,
    private val service: UjetChatService
) : () -> Unit {
    override fun invoke() {
        service.transportListener.onMessageSent(chatMessage)
    }
}
