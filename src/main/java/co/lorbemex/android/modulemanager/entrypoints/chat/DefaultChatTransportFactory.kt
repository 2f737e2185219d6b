/*
 * Provides a singleton factory whose createChatTransport returns the fallback
 * DefaultChatTransport, along with fixed type and version strings that identify it.
 */
package co.lorbemex.android.modulemanager.entrypoints.chat

import android.content.Context
import co.lorbemex.android.modulemanager.common.chat.ChatAccessTokenFetcher
import co.lorbemex.android.modulemanager.common.chat.TaskVaMessageFetcher
import co.lorbemex.android.modulemanager.entrypoints.log.Logger

internal object DefaultChatTransportFactory : ChatTransportFactory {

    override val transportType = "default_chat"

    override val transportVersion = "N/A"

    /**
     * Uses only logger. channelId, conversationId, the listener and both fetchers are ignored. The
     * declared return type is narrowed to DefaultChatTransport<T>, which the override allows
     * because it is a ChatTransport<T>.
     */
    override fun <T: ChatMessage> createChatTransport(
        context: Context,
        channelId: String,
        conversationId: String?,
        chatTransportListener: ChatTransportListener<T>,
        chatAccessTokenFetcher: ChatAccessTokenFetcher,
        taskVaMessageFetcher: TaskVaMessageFetcher,
        logger: Logger
    ): DefaultChatTransport<T> {
        return DefaultChatTransport(logger)
    }
}
