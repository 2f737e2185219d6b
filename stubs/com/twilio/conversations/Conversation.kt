// Stand-in for Twilio Conversations' Conversation (com.twilio.conversations; the Android SDK is not served by any
// registry reachable here): one client's view of a conversation of the in-memory ConversationsService. Only the
// members the support SDK calls.
package com.twilio.conversations

import java.util.concurrent.CopyOnWriteArrayList

class Conversation internal constructor(internal val client: ConversationsClient, val sid: String) {
    enum class SynchronizationStatus { NONE, IDENTIFIER, METADATA, ALL, FAILED }

    enum class ConversationStatus { JOINED, NOT_PARTICIPATING }

    enum class UpdateReason { STATUS, LAST_MESSAGE, FRIENDLY_NAME, ATTRIBUTES, LAST_READ_MESSAGE_INDEX }

    class MessageBuilder internal constructor(private val conversation: Conversation) {
        private var body: String = ""

        fun setBody(body: String): MessageBuilder = apply { this.body = body }

        fun build(): UnsentMessage = UnsentMessage(conversation, body)
    }

    class UnsentMessage internal constructor(private val conversation: Conversation, private val body: String) {
        fun send(listener: CallbackListener<Message>) {
            conversation.client.dispatch {
                // Sending happens in process: the message is stored in ConversationsService and
                // the result comes back on the main looper. The SDK sends the message to Twilio's
                // service instead.
                val message = ConversationsService.postMessage(conversation.sid, conversation.identity, body)
                if (message != null) listener.onSuccess(message)
                else listener.onError(ConversationsService.notParticipant())
            }
        }
    }

    internal val listeners = CopyOnWriteArrayList<ConversationListener>()

    var synchronizationStatus: SynchronizationStatus = SynchronizationStatus.NONE
        internal set

    private val identity: String
        get() = client.myIdentity ?: ""

    val friendlyName: String?
        get() = ConversationsService.room(sid)?.friendlyName

    val status: ConversationStatus
        get() = if (identity in ConversationsService.participants(sid)) ConversationStatus.JOINED
        else ConversationStatus.NOT_PARTICIPATING

    fun addListener(listener: ConversationListener) { listeners.add(listener) }

    fun removeAllListeners() { listeners.clear() }

    fun join(listener: StatusListener) {
        client.dispatch {
            if (ConversationsService.room(sid) == null) {
                listener.onError(com.twilio.util.ErrorInfo(404, "Conversation not found"))
            } else {
                ConversationsService.addParticipant(sid, identity)
                synchronizationStatus = SynchronizationStatus.ALL
                listener.onSuccess()
            }
        }
    }

    fun leave(listener: StatusListener) {
        client.dispatch {
            ConversationsService.removeParticipant(sid, identity)
            listener.onSuccess()
        }
    }

    fun getLastMessages(count: Int, listener: CallbackListener<List<Message>>) {
        client.dispatch { listener.onSuccess(ConversationsService.messages(sid).takeLast(count)) }
    }

    fun getParticipantByIdentity(identity: String): Participant? =
        if (identity in ConversationsService.participants(sid)) Participant(this, identity) else null

    fun prepareMessage(): MessageBuilder = MessageBuilder(this)

    fun typing() { ConversationsService.typing(sid, identity) }
}
