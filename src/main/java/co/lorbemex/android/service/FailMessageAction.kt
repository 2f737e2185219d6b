/*
 * A no-argument callable: running it marks its SendableChatMessage Failed and then hands it to the
 * chat service's addMessages, so the service receives it with the failed status already set.
 */
package co.lorbemex.android.service

import co.lorbemex.android.commons.domain.chat.message.ChatMessageStatus
import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage
import co.lorbemex.android.commons.domain.chat.message.base.SendableChatMessage

class FailMessageAction(
    private val message: SendableChatMessage,
    private val chatService: UjetChatService
) : () -> Unit {

    override operator fun invoke() {
        message.messageStatus = ChatMessageStatus.Failed
        chatService.addMessages(message)
    }

}
