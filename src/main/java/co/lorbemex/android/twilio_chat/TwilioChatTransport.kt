/*
 * Connects a generic chat transport to a Twilio Conversations channel identified by channelSid.
 * connect() fetches an access token and creates a ConversationsClient with it. When the client
 * reports synchronization COMPLETED, the transport looks up the matching conversation, joins it if
 * needed, loads recent history and sends any queued outbound messages. Incoming messages,
 * participant changes and typing events are passed to the listener; "server_message" payloads are
 * first resolved through the task VA fetcher. The shouldBeConnected flag is shared by nearly every
 * callback, so asynchronous results that arrive after disconnect() are dropped.
 */
package co.lorbemex.android.twilio_chat

import android.content.Context

import co.lorbemex.android.modulemanager.common.chat.ChatAccessTokenFetcher
import co.lorbemex.android.modulemanager.common.chat.ChatTransportUtil
import co.lorbemex.android.modulemanager.common.chat.TaskVaMessageFetcher
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatMessage
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransport
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportListener
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportState
import co.lorbemex.android.modulemanager.entrypoints.log.Logger

import com.twilio.conversations.Attributes
import com.twilio.conversations.CallbackListener
import com.twilio.conversations.Conversation
import com.twilio.conversations.ConversationListener
import com.twilio.conversations.ConversationsClient
import com.twilio.conversations.ConversationsClientListener
import com.twilio.conversations.Message
import com.twilio.conversations.Participant
import com.twilio.conversations.StatusListener
import com.twilio.conversations.User
import com.twilio.conversations.extensions.MessageBuilder
import com.twilio.util.ErrorInfo

import java.util.Date
import java.util.concurrent.ConcurrentLinkedQueue

import org.json.JSONObject

/**
 * The same instance is registered both as the client listener and as the conversation listener, so
 * events from both arrive here. Each outbound T is sent as the string form of its toJson().
 */
class TwilioChatTransport<T: ChatMessage>(
        private val context: Context,
        private val channelSid: String,
        private val chatTransportListener: ChatTransportListener<T>,
        private val chatAccessTokenFetcher: ChatAccessTokenFetcher,
        private val taskVaMessageFetcher: TaskVaMessageFetcher,
        private val logger: Logger)
    : ChatTransport<T>, ConversationsClientListener, ConversationListener {

    /**
     * Holds messages passed to send() before the conversation is set and synchronized. It is
     * drained only in onConversationSynchronizationChange and cleared on disconnect, so messages
     * queued before a disconnect are never sent later.
     */
    private val queuedMessagesToSend = ConcurrentLinkedQueue<T>()
    /**
     * The state the caller asked for, not the actual connection state. It is true from connect()
     * until disconnect(), and async callbacks check it so that late results are ignored.
     */
    private var shouldBeConnected = false
    /**
     * Set only when a client is created while shouldBeConnected is true. It is replaced if a
     * second client is created, and it is nulled after shutdown in cleanConversationsClient.
     */
    private var conversationsClient: ConversationsClient? = null
    /**
     * Set only by setConversation, and only for the conversation whose sid equals channelSid in
     * the client's myConversations.
     */
    private var conversation: Conversation? = null

    /**
     * True while a token request is pending. It lets getState report CONNECTING instead of
     * DISCONNECTED while an existing client sits DISCONNECTED waiting for a new token.
     */
    private var isFetchingAuthToken = false

    /**
     * The log level is set on the ConversationsClient class, not on a client instance, and this
     * runs every time a transport is constructed.
     */
    init {
        // Only log Twilio errors
        ConversationsClient.setLogLevel(ConversationsClient.LogLevel.ERROR)
    }

    /**
     * The flag is set before the fetch because fetchTokenAndConnect returns early without it.
     * Calling connect() again while a client exists does not create a second client, because the
     * fetched token goes to updateAccessToken.
     */
    override fun connect() {
        shouldBeConnected = true

        fetchTokenAndConnect()
    }

    /**
     * The guard turns repeated calls into no-ops, including disconnect() calls from error
     * callbacks after a disconnect has already happened. The conversation is left before the
     * client is shut down. The final state report is DISCONNECTED because the client is now null
     * and the flag is false.
     */
    override fun disconnect() {
        if (!shouldBeConnected) {
            logger.d("Can't disconnect an already disconnected Twilio ConversationClient")
            return
        }

        logger.d("Disconnecting Twilio Conversations Client")

        cleanConversation()
        cleanConversationsClient()

        shouldBeConnected = false

        chatTransportListener.onTransportStateChanged(getState())
    }

    /**
     * Note precedence: && binds tighter than ||, so a DISCONNECTED client counts as disconnected
     * only when no token fetch is pending. Examples: with no client and shouldBeConnected true,
     * connectionState is null and the result is CONNECTING. With the client CONNECTED but the
     * conversation not yet synchronized to ALL, the result is CONNECTING. With the client
     * DISCONNECTED and isFetchingAuthToken true, the result is also CONNECTING.
     */
    override fun getState(): ChatTransportState {
        val connectionState = conversationsClient?.connectionState

        return if (connectionState == ConversationsClient.ConnectionState.CONNECTED &&
                conversation?.synchronizationStatus == Conversation.SynchronizationStatus.ALL &&
                conversation?.status == Conversation.ConversationStatus.JOINED) {
            ChatTransportState.CONNECTED
        } else if (connectionState == ConversationsClient.ConnectionState.ERROR ||
                connectionState == ConversationsClient.ConnectionState.DISCONNECTED &&
                    !isFetchingAuthToken ||
                connectionState == ConversationsClient.ConnectionState.DENIED ||
                connectionState == ConversationsClient.ConnectionState.FATAL_ERROR ||
                !shouldBeConnected) {
            ChatTransportState.DISCONNECTED
        } else {
            ChatTransportState.CONNECTING
        }
    }

    /**
     * Messages are dropped silently when no connection is wanted. They are queued in two cases:
     * when there is no conversation yet, and when the client is not CONNECTED or the conversation
     * is not fully synchronized.
     */
    override fun send(chatMessage: T) {
        if (!shouldBeConnected) {
            return
        }
        if (conversation == null) {
            logger.w("Queued outbound message as the conversation is not initialized yet")
            queuedMessagesToSend.offer(chatMessage)
            return
        }
        if (conversationsClient?.connectionState != ConversationsClient.ConnectionState.CONNECTED ||
                conversation?.synchronizationStatus != Conversation.SynchronizationStatus.ALL) {
            queuedMessagesToSend.offer(chatMessage)
            logger.d("Queued outbound message as the Conversation is not synchronized yet")
            return
        }

        // The body is the JSON text of the message. Both callbacks check shouldBeConnected again,
        // so a send that finishes after disconnect() produces no listener call.
        conversation?.prepareMessage()
                ?.let { MessageBuilder(it).apply { body = chatMessage.toJson().toString() }.build() }
                ?.send(object : CallbackListener<Message> {
                    override fun onSuccess(message: Message) {
                        logger.v("Message sent successfully: sid: %s, timestamp: %s",
                                message.sid, message.dateCreated)
                        if (shouldBeConnected) {
                            chatTransportListener.onMessageSent(chatMessage)
                        }
                    }

                    override fun onError(errorInfo: ErrorInfo) {
                        logger.w("Failed to send a message with error %d %s",
                                errorInfo.code, errorInfo.message)
                        if (shouldBeConnected) {
                            chatTransportListener.onMessageSendFailed(chatMessage)
                        }
                    }
                })
    }

    /**
     * The preview is not sent as a message. It is written into the current user's participant
     * attributes. Nothing is queued: if the conversation is not synchronized, the client has no
     * identity, or no participant matches that identity, the preview is discarded.
     */
    override fun sendMessagePreview(chatMessage: ChatMessage) {
        if (conversation?.synchronizationStatus != Conversation.SynchronizationStatus.ALL) {
            return
        }

        conversation?.getParticipantByIdentity(
                conversationsClient?.myIdentity ?: return)
                ?.setAttributes(
                    Attributes(chatMessage.toJson()),
                    logStatus(logger,
                        "Participant attributes were updated",
                        "Failed to update participant attributes"))
    }

    /**
     * The queue is cleared first, so nothing queued can be flushed while leaving. Listeners are
     * removed after leave() is issued, so the leave result reaches only the StatusListener.
     */
    private fun cleanConversation() {
        queuedMessagesToSend.clear()

        conversation?.leave(logStatus(logger,
                "Successfully left Twilio conversation",
                "Failed to leave Twilio conversation: "))
        conversation?.removeAllListeners()
        conversation = null

    }

    /**
     * The listener is removed before shutdown so the closing client cannot call back into this
     * transport.
     */
    private fun cleanConversationsClient() {
        conversationsClient?.removeListener(this)
        conversationsClient?.shutdown()
        conversationsClient = null
    }

    /**
     * The client is built with default properties. On success the client is only stored; work
     * continues when the client reports synchronization.
     */
    private fun createConversationClient(accessToken: String) {
        ConversationsClient.create(context, accessToken, ConversationsClient.Properties.newBuilder().createProperties(),
                object : CallbackListener<ConversationsClient> {
                    override fun onSuccess(result: ConversationsClient) = onConversationClientCreated(result)

                    // A client that can't be created (a refused token, no network) ends the session,
                    // as a failed token fetch does.
                    override fun onError(errorInfo: ErrorInfo) = disconnect()
                })
    }

    /**
     * Does nothing unless the conversation is fully synchronized. Up to MAX_MESSAGES recent
     * messages are handled one by one through notifyMessageReceived, the same path as live
     * messages. No error callback is given, so a failed fetch calls nothing here.
     */
    private fun fetchLastMessages(conversation: Conversation) {
        if (shouldBeConnected && conversation.synchronizationStatus == Conversation.SynchronizationStatus.ALL) {
            conversation.getLastMessages(TwilioChatTransport.Companion.MAX_MESSAGES, CallbackListener<List<Message>> { messages ->
                logger.d("Last messages: %d", messages.size)
                for (message in messages) {
                    notifyMessageReceived(message)
                }
            })
        }
    }

    /**
     * A state report (usually CONNECTING) is sent before the request. On success the token goes to
     * the existing client, or else a new client is created from it. On failure the whole session
     * is torn down.
     */
    private fun fetchTokenAndConnect() {
        if (!shouldBeConnected) {
            return
        }
        isFetchingAuthToken = true
        chatTransportListener.onTransportStateChanged(getState())

        chatAccessTokenFetcher.fetch("twilio_conversations", { accessToken ->
            isFetchingAuthToken = false

            if (shouldBeConnected) {
                val client = conversationsClient
                if (client != null) {
                    updateAccessToken(accessToken)
                } else {
                    createConversationClient(accessToken)
                }
            } else {
                logger.i("Nexmo chat token fetched, but transport should not be connected anymore")
            }
        }, {
            isFetchingAuthToken = false

            logger.w("Failed to fetch Twilio chat access token")

            disconnect()
        })
    }

    /**
     * The fetched content replaces the body, while the listener still gets the sid, author, date
     * and index of the original Twilio message. A fetch error is only logged, so that message
     * never reaches the listener.
     */
    private fun handleTaskVaMessage(twilioMessage: Message,
                                    twilioMessageId: Int) {
        ChatTransportUtil.handleTaskVaMessage(taskVaMessageFetcher, twilioMessageId, { content ->
            notifyListener(twilioMessage, content)
        }, {
            logger.e("Error fetching task va message: $it")
        })
    }

    /**
     * Only conversations the client already lists are searched; nothing is created. If none
     * matches, the transport stays in CONNECTING (client connected, conversation null) until
     * disconnect.
     */
    private fun joinConversation(sid: String) {
        val conversationObject: Conversation? = conversationsClient?.myConversations?.find {
            it.sid == sid
        }

        if (conversationObject != null) {
            setConversation(conversationObject)
        } else {
            logger.w("Can't join Twilio conversation. Conversation not found: %s", sid)
        }
    }

    /**
     * The error text is appended directly after the given prefix.
     */
    private fun logStatus(logger: Logger,
                          success: String,
                          error: String): StatusListener {
        return object : StatusListener {
            override fun onSuccess() {
                logger.d(success)
            }

            override fun onError(errorInfo: ErrorInfo) {
                logger.w(error + errorInfo.message)
            }
        }
    }

    /**
     * A message with no creation date is reported with the current time.
     */
    private fun notifyListener(twilioMessage: Message, messageBody: String) {
        chatTransportListener.onMessageReceived(twilioMessage.sid,
                messageBody, twilioMessage.author,
                twilioMessage.dateCreatedAsDate ?: Date(),
                twilioMessage.messageIndex)
    }

    /**
     * Forwards a received message to the listener; server messages are resolved
     * through the task VA message fetcher first.
     */
    private fun notifyMessageReceived(twilioMessage: Message) {
        if (!shouldBeConnected) {
            return
        }

        // The body must be a JSON object with a "type" key, and server messages also need an
        // integer "message_id". A body that is not JSON, or lacks these keys, throws and the
        // message is logged and dropped rather than forwarded.
        try {
            val jsonMessage = JSONObject(twilioMessage.body)
            if (jsonMessage.getString("type") == "server_message") {
                handleTaskVaMessage(twilioMessage, jsonMessage.getInt("message_id"))
            }
            else {
                notifyListener(twilioMessage, twilioMessage.body)
            }
        } catch (e: Exception) {
            logger.w("Error processing message: ${e.stackTrace}")
        }
    }

    /**
     * If a client already exists (for example, two overlapping token fetches), the old one is
     * detached and shut down before the new one is stored. If disconnect() ran while creation was
     * pending, the new client is shut down at once and never stored.
     */
    private fun onConversationClientCreated(conversationsClient: ConversationsClient) {
        if (shouldBeConnected) {
            logger.i("Created Twilio ConversationsClient")

            if (this.conversationsClient != null) {
                logger.d("Twilio ConversationsClient already exists so shutdown existing client")
                this.conversationsClient?.removeListener(this)
                this.conversationsClient?.shutdown()
            }

            this.conversationsClient = conversationsClient
            this.conversationsClient?.addListener(this)
        } else {
            logger.i("Created Twilio ConversationsClient while isNotFinished == false")

            conversationsClient.shutdown()
        }
    }

    /**
     * A failed join ends the whole session through disconnect(). A successful join reports state
     * and then loads history.
     */
    private fun joinConversation(conversation: Conversation) {
        conversation.join(object : StatusListener {
            override fun onError(errorInfo: ErrorInfo) {
                logger.e("Failed to join conversation ${conversation.sid}: $errorInfo")
                disconnect()
            }

            override fun onSuccess() {
                chatTransportListener.onTransportStateChanged(getState())

                fetchLastMessages(conversation)
            }
        })
    }

    /**
     * Ignored after disconnect. The listener is attached before status is read. If reading status
     * throws IllegalStateException, the conversation is treated as not joined and a join is
     * attempted. Calling onConversationSynchronizationChange directly flushes the queue without
     * waiting for a callback.
     */
    private fun setConversation(conversation: Conversation) {
        if (shouldBeConnected) {
            this.conversation = conversation
            try {
                conversation.addListener(this)

                // An already joined conversation skips join() and goes straight to reporting state,
                // sending what was queued before it was set, and loading history.
                if (conversation.status == Conversation.ConversationStatus.JOINED) {
                    chatTransportListener.onTransportStateChanged(getState())
                    onConversationSynchronizationChange(conversation)

                    fetchLastMessages(conversation)
                } else {
                    joinConversation(conversation)
                }
            } catch (e: IllegalStateException) {
                joinConversation(conversation)
            }
        }
    }

    /**
     * Keeps the existing client and its conversation; only the token is replaced.
     */
    private fun updateAccessToken(accessToken: String) {
        if (shouldBeConnected) {
            conversationsClient?.updateToken(
                    accessToken,
                    logStatus(logger,
                            "Updated Twilio conversations access token",
                            "Failed to update Twilio conversations access token: "))
        }
    }

    override fun onAddedToConversationNotification(conversationSid: String) {
        logger.v("onAddedToConversationNotification channelSid: [%s]", channelSid)
    }

    /**
     * Only COMPLETED triggers the conversation lookup, which needs the client's conversation list
     * to be complete. Other statuses are only logged.
     */
    override fun onClientSynchronization(synchronizationStatus: ConversationsClient.SynchronizationStatus) {
        if (shouldBeConnected) {
            logger.d("Received onClientSynchronization callback with status $synchronizationStatus")
            if (synchronizationStatus == ConversationsClient.SynchronizationStatus.COMPLETED) {
                joinConversation(channelSid)
            }
        }
    }

    /**
     * Every client connection change is re-evaluated through getState rather than mapped directly.
     */
    override fun onConnectionStateChange(connectionState: ConversationsClient.ConnectionState) {
        logger.d("onConnectionStateChange %s", connectionState.name)

        chatTransportListener.onTransportStateChanged(getState())
    }

    override fun onConversationAdded(conversation: Conversation) {
        logger.v("onConversationAdded %s", conversation.sid)
    }

    override fun onConversationDeleted(conversation: Conversation) {
        logger.v("onConversationDeleted %s", conversation.sid)
    }

    override fun onConversationSynchronizationChange(conversation: Conversation) {
        if (shouldBeConnected) {
            logger.d("Received onConversationSynchronizationChange callback " +
                    "${conversation.friendlyName} : ${conversation.sid} : ${conversation.synchronizationStatus}")

            // Conversations other than channelSid, and partial synchronization, leave the queue
            // untouched.
            if (conversation.sid == channelSid &&
                    conversation.synchronizationStatus == Conversation.SynchronizationStatus.ALL) {
                // Each message queued now goes back through send() once, which applies the same
                // state checks before anything is sent; one it queues again (the transport's
                // conversation not set yet, or the client not connected) waits for the next flush.
                repeat(queuedMessagesToSend.size) {
                    val message = queuedMessagesToSend.poll()
                    if (message != null) {
                        logger.d("Conversation is fully synchronized. Sending queued message: %s", message)
                        send(message)
                    }
                }
            }
        }
    }

    override fun onConversationUpdated(conversation: Conversation, reason: Conversation.UpdateReason) {
        logger.v("onConversationUpdated %s by %s", conversation.sid, reason)
    }

    /**
     * Client errors are only logged; they do not change state or trigger a disconnect.
     */
    override fun onError(errorInfo: ErrorInfo) {
        logger.w("onError [%d] %s", errorInfo.code, errorInfo.message)
    }

    /**
     * Live messages take the same parsing and dispatch path as fetched history.
     */
    override fun onMessageAdded(message: Message) {
        if (shouldBeConnected) {
            logger.d("onMessageAdded with sid: %s, timestamp: %s",
                    message.sid, message.dateCreated)

            notifyMessageReceived(message)
        }
    }

    override fun onMessageDeleted(message: Message) {
        if (shouldBeConnected) {
            logger.d("onMessageDeleted %s", message.sid)
        }
    }

    override fun onMessageUpdated(message: Message, updateReason: Message.UpdateReason) {
        if (shouldBeConnected) {
            logger.d("onMessageUpdated with sid: %s by %s", message.sid, updateReason)
        }
    }

    override fun onNewMessageNotification(channelSid: String, messageSid: String, messageIndex: Long) {
        logger.v("onNewMessageNotification channelSid: [%s] messageSid: [%s]", channelSid, messageSid)
    }

    override fun onNotificationFailed(errorInfo: ErrorInfo) {
        logger.v("onNotificationFailed [%d] %s", errorInfo.code, errorInfo.message)
    }

    override fun onNotificationSubscribed() {
        logger.v("onNotificationSubscribed")
    }

    override fun onParticipantAdded(participant: Participant) {
        if (shouldBeConnected) {
            logger.d("onParticipantAdded %s", participant.identity)
            // A participant without an identity is not reported.
            chatTransportListener.onMemberJoined(participant.identity ?: return)
        }
    }

    override fun onParticipantDeleted(participant: Participant) {
        if (shouldBeConnected) {
            logger.d("onParticipantDeleted %s", participant.identity)
            // A participant without an identity is not reported.
            chatTransportListener.onMemberLeft(participant.identity ?: return)
        }
    }

    override fun onParticipantUpdated(participant: Participant, reason: Participant.UpdateReason) {
        if (shouldBeConnected) {
            logger.d("onParticipantUpdated %s by %s", participant.identity, reason)
        }
    }

    override fun onRemovedFromConversationNotification(conversationSid: String) {
        logger.v("onRemovedFromConversationNotification channelSid: [%s]", channelSid)
    }

    override fun onSynchronizationChanged(conversation: Conversation) {
        logger.v("onSynchronizationChanged")
    }

    /**
     * If a client exists, the new token updates it in place; otherwise a new client is created.
     */
    override fun onTokenAboutToExpire() {
        logger.w("Twilio conversations access token is about to expire")
        fetchTokenAndConnect()
    }

    /**
     * Same recovery path as before expiry. While the fetch is pending, a DISCONNECTED client still
     * reports CONNECTING.
     */
    override fun onTokenExpired() {
        logger.w("Twilio conversations access token expired")
        fetchTokenAndConnect()
    }

    override fun onTypingEnded(conversation: Conversation, participant: Participant) {
        if (shouldBeConnected) {
            // Typing events without a participant identity are not forwarded.
            chatTransportListener.onTypingEnded(participant.identity ?: return)
        }
    }

    override fun onTypingStarted(conversation: Conversation, participant: Participant) {
        if (shouldBeConnected) {
            chatTransportListener.onTypingStarted(participant.identity ?: return)
        }
    }

    override fun onTypingStarted() {
        if (shouldBeConnected) {
            // Sends a typing signal for the local user. Nothing happens while there is no
            // conversation.
            conversation?.typing()
        }
    }

    /**
     * No stop signal is sent to the conversation.
     */
    override fun onTypingStopped() {
    }

    override fun onUserSubscribed(user: User) {
        logger.v("onUserSubscribed %s", user.identity)
    }

    override fun onUserUnsubscribed(user: User) {
        logger.v("onUserUnsubscribed %s", user.identity)
    }

    override fun onUserUpdated(user: User, updateReason: User.UpdateReason) {
        logger.v("onUserUpdated %s by %s", user.identity, updateReason)
    }

    companion object {
        /**
         * The maximum number of recent messages loaded after joining, or after finding an already
         * joined conversation.
         */
        private const val MAX_MESSAGES = 100
    }
}
