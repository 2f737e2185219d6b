// Stand-in for Twilio Conversations' ConversationsClient (com.twilio.conversations; the Android SDK is not served by
// any registry reachable here). It connects to the in-memory ConversationsService with an access token that service
// issued: the token's identity becomes myIdentity, the conversations it takes part in become myConversations, and
// the service's changes reach the listeners on the main looper, as the SDK delivers them. Only the members the
// support SDK calls.
package com.twilio.conversations

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.twilio.util.ErrorInfo
import com.twilio.util.TwilioLogger
import java.util.concurrent.CopyOnWriteArrayList

class ConversationsClient private constructor(identity: String) {
    enum class ConnectionState { CONNECTING, CONNECTED, DISCONNECTED, DENIED, ERROR, FATAL_ERROR }

    enum class SynchronizationStatus { STARTED, CONVERSATIONS_COMPLETED, COMPLETED, FAILED }

    enum class LogLevel(internal val priority: Int) {
        VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR), SILENT(Int.MAX_VALUE)
    }

    class Properties private constructor() {
        class Builder internal constructor() {
            /**
             * The Properties built here carry no settings. The SDK's builder also takes options
             * such as the region.
             */
            fun createProperties(): Properties = Properties()
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    private val main = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<ConversationsClientListener>()
    private val conversations = LinkedHashMap<String, Conversation>()

    var myIdentity: String? = identity
        private set

    var connectionState: ConnectionState = ConnectionState.CONNECTING
        private set

    val myConversations: List<Conversation>
        get() = synchronized(conversations) {
            ConversationsService.conversationsOf(myIdentity ?: return emptyList()).map { conversationFor(it.sid) }
        }

    fun addListener(listener: ConversationsClientListener) { listeners.add(listener) }

    fun removeListener(listener: ConversationsClientListener) { listeners.remove(listener) }

    fun updateToken(token: String, listener: StatusListener) {
        dispatch {
            if (ConversationsService.identityOf(token) == myIdentity) listener.onSuccess()
            else listener.onError(ErrorInfo(401, "Token identity does not match the client's"))
        }
    }

    fun shutdown() {
        ConversationsService.disconnect(this)
        listeners.clear()
        connectionState = ConnectionState.DISCONNECTED
    }

    internal fun dispatch(block: () -> Unit) { main.post(block) }

    internal fun conversationFor(sid: String): Conversation = synchronized(conversations) {
        conversations.getOrPut(sid) { Conversation(this, sid) }
    }

    private fun start() {
        ConversationsService.connect(this)
        dispatch {
            connectionState = ConnectionState.CONNECTED
            listeners.forEach { it.onConnectionStateChange(ConnectionState.CONNECTED) }
            listeners.forEach { it.onClientSynchronization(SynchronizationStatus.STARTED) }
            myConversations.forEach { conversation ->
                conversation.synchronizationStatus = Conversation.SynchronizationStatus.ALL
                listeners.forEach { it.onConversationAdded(conversation) }
                listeners.forEach { it.onConversationSynchronizationChange(conversation) }
            }
            listeners.forEach { it.onClientSynchronization(SynchronizationStatus.CONVERSATIONS_COMPLETED) }
            listeners.forEach { it.onClientSynchronization(SynchronizationStatus.COMPLETED) }
        }
    }

    private fun known(sid: String): Conversation? = synchronized(conversations) { conversations[sid] }

    internal fun messageAdded(message: Message) = dispatch {
        known(message.conversationSid)?.listeners?.forEach { it.onMessageAdded(message) }
    }

    internal fun participantAdded(sid: String, identity: String) = dispatch {
        if (identity == myIdentity) {
            val conversation = conversationFor(sid)
            conversation.synchronizationStatus = Conversation.SynchronizationStatus.ALL
            listeners.forEach { it.onAddedToConversationNotification(sid) }
            listeners.forEach { it.onConversationSynchronizationChange(conversation) }
        }
        known(sid)?.let { c -> c.listeners.forEach { it.onParticipantAdded(Participant(c, identity)) } }
    }

    internal fun participantRemoved(sid: String, identity: String) = dispatch {
        known(sid)?.let { c -> c.listeners.forEach { it.onParticipantDeleted(Participant(c, identity)) } }
        if (identity == myIdentity) listeners.forEach { it.onRemovedFromConversationNotification(sid) }
    }

    internal fun participantUpdated(sid: String, identity: String) = dispatch {
        known(sid)?.let { c ->
            c.listeners.forEach { it.onParticipantUpdated(Participant(c, identity), Participant.UpdateReason.ATTRIBUTES) }
        }
    }

    internal fun typing(sid: String, identity: String) {
        if (identity == myIdentity) return
        dispatch {
            known(sid)?.let { c -> c.listeners.forEach { it.onTypingStarted(c, Participant(c, identity)) } }
        }
        main.postDelayed({
            known(sid)?.let { c -> c.listeners.forEach { it.onTypingEnded(c, Participant(c, identity)) } }
        }, TYPING_TIMEOUT_MS)
    }

    companion object {
        private const val TYPING_TIMEOUT_MS = 5000L

        /** Connects with [token]; a token the service did not issue is refused, as an invalid token would be. */
        @JvmStatic
        fun create(context: Context, token: String, properties: Properties,
                   listener: CallbackListener<ConversationsClient>) {
            // The context and properties are ignored in this stub. The token is checked only
            // against the tokens ConversationsService issued, not sent to Twilio.
            val identity = ConversationsService.identityOf(token)
            val main = Handler(Looper.getMainLooper())
            if (identity == null) {
                main.post { listener.onError(ErrorInfo(401, "Invalid Access Token")) }
                return
            }
            val client = ConversationsClient(identity)
            main.post {
                listener.onSuccess(client)
                client.start()
            }
        }

        @JvmStatic
        fun setLogLevel(level: LogLevel) { TwilioLogger.minPriority = level.priority }

        /**
         * This stub always returns "standin", where the SDK returns its own version string.
         */
        @JvmStatic
        fun getSdkVersion(): String = "standin"
    }
}
