/*
 * Singleton factory that builds Twilio Conversations chat transports and reports the transport
 * type and SDK version; createChatTransport passes its inputs straight into a new
 * TwilioChatTransport.
 */
package co.lorbemex.android.twilio_chat

import android.content.Context

import co.lorbemex.android.modulemanager.common.chat.ChatAccessTokenFetcher
import co.lorbemex.android.modulemanager.common.chat.TaskVaMessageFetcher
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatMessage
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportListener
import co.lorbemex.android.modulemanager.entrypoints.log.Logger

import com.twilio.conversations.ConversationsClient

object TwilioChatTransportFactory : ChatTransportFactory {
    override val transportType: String = "twilio_conversations"

    /**
     * Read once from the Conversations SDK when the object is initialized, so it reports the SDK
     * version bundled with the app.
     */
    override val transportVersion: String = ConversationsClient.getSdkVersion()

    override fun <T : ChatMessage> createChatTransport(
        context: Context,
        channelId: String,
        url: String?,
        chatTransportListener: ChatTransportListener<T>,
        chatAccessTokenFetcher: ChatAccessTokenFetcher,
        taskVaMessageFetcher: TaskVaMessageFetcher,
        logger: Logger
    ): TwilioChatTransport<T> {

        // The url argument is not forwarded, and each call returns a new transport rather than
        // reusing an existing one.
        return TwilioChatTransport(
            context,
            channelId,
            chatTransportListener,
            chatAccessTokenFetcher,
            taskVaMessageFetcher,
            logger
        )
    }
}
