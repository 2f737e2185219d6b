package co.lorbemex.android.modulemanager.entrypoints.chat

import android.content.Context
import co.lorbemex.android.modulemanager.common.chat.ChatAccessTokenFetcher
import co.lorbemex.android.modulemanager.common.chat.TaskVaMessageFetcher
import co.lorbemex.android.modulemanager.entrypoints.log.Logger

/**
 * A factory to create [ChatTransport]s.
 */
interface ChatTransportFactory {
    /**
     * Returns the type of the chat transport, such as which provider it is.
     */
    val transportType: String

    /**
     * Returns the version of the installed chat module.
     */
    val transportVersion: String

    /**
     * Creates a [ChatTransport] object
     */
    fun <T: ChatMessage> createChatTransport(
        context: Context,
        channelId: String,
        conversationId: String?,
        chatTransportListener: ChatTransportListener<T>,
        chatAccessTokenFetcher: ChatAccessTokenFetcher,
        taskVaMessageFetcher: TaskVaMessageFetcher,
        logger: Logger
    ): ChatTransport<T>
}
