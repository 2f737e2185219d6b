/*
 * Callable that, given a version number, sends a ServerMessage carrying the message's local id and
 * timestamp over the service's chat transport.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.domain.chat.message.ServerMessage
import co.lorbemex.android.commons.domain.chat.message.base.SendableChatMessage
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransport
import co.lorbemex.android.service.UjetChatService

internal class SendMessageLambda(
    private val message: SendableChatMessage,
    private val service: UjetChatService
) : (Int) -> Unit {
    override fun invoke(version: Int) {
        val serverMessage =
            ServerMessage(version, message.localId, message.timestamp)
        // With no transport the message is skipped without error.
        service.chatTransport?.send(serverMessage)
    }
}
