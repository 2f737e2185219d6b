// Part of the Twilio Conversations stand-in (the Android SDK and Twilio's service can't be had here): the
// Conversations service itself, in memory, in this process. It issues access tokens for identities, keeps the
// conversations (participants with their attributes, messages in order) and tells every connected
// ConversationsClient what changes. The other side of a chat (an agent, played by a backend stand-in or a test)
// joins and posts through this object; observers hear each message posted, whoever posted it.
package com.twilio.conversations

import com.twilio.util.ErrorInfo
import org.json.JSONObject
import java.util.Date
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

object ConversationsService {
    fun interface MessageObserver {
        fun onMessage(conversationSid: String, author: String, body: String)
    }

    internal class Room(val sid: String, var friendlyName: String?) {
        val participants = LinkedHashMap<String, JSONObject?>()
        val messages = ArrayList<Message>()
    }

    private val tokens = HashMap<String, String>()
    private val rooms = LinkedHashMap<String, Room>()
    private val clients = CopyOnWriteArrayList<ConversationsClient>()
    private val observers = CopyOnWriteArrayList<MessageObserver>()

    /** A new access token for [identity], good until [reset]. */
    @Synchronized
    fun issueToken(identity: String): String {
        val token = "standin-" + UUID.randomUUID()
        tokens[token] = identity
        return token
    }

    @Synchronized
    internal fun identityOf(token: String): String? = tokens[token]

    /** Creates the conversation [sid] (if new) with [identities] as participants. */
    fun createConversation(sid: String, friendlyName: String? = null, vararg identities: String) {
        synchronized(this) { rooms.getOrPut(sid) { Room(sid, friendlyName) } }
        identities.forEach { addParticipant(sid, it) }
    }

    fun addParticipant(sid: String, identity: String) {
        synchronized(this) {
            val room = rooms[sid] ?: return
            if (room.participants.containsKey(identity)) return
            room.participants[identity] = null
        }
        clients.forEach { it.participantAdded(sid, identity) }
    }

    fun removeParticipant(sid: String, identity: String) {
        synchronized(this) {
            val room = rooms[sid] ?: return
            if (!room.participants.containsKey(identity)) return
            room.participants.remove(identity)
        }
        clients.forEach { it.participantRemoved(sid, identity) }
    }

    /** Posts [body] by [author] to [sid]; null when the author is not a participant. */
    fun postMessage(sid: String, author: String, body: String): Message? {
        val message = synchronized(this) {
            val room = rooms[sid] ?: return null
            if (!room.participants.containsKey(author)) return null
            Message("IM" + UUID.randomUUID().toString().replace("-", ""), sid, room.messages.size.toLong(), author,
                body, Date()).also { room.messages.add(it) }
        }
        clients.forEach { it.messageAdded(message) }
        observers.forEach { it.onMessage(sid, author, body) }
        return message
    }

    fun typing(sid: String, identity: String) {
        clients.forEach { it.typing(sid, identity) }
    }

    @Synchronized
    fun messages(sid: String): List<Message> = rooms[sid]?.messages?.toList() ?: emptyList()

    @Synchronized
    fun participants(sid: String): List<String> = rooms[sid]?.participants?.keys?.toList() ?: emptyList()

    @Synchronized
    fun participantAttributes(sid: String, identity: String): JSONObject? = rooms[sid]?.participants?.get(identity)

    fun setParticipantAttributes(sid: String, identity: String, attributes: JSONObject?): Boolean {
        synchronized(this) {
            val room = rooms[sid] ?: return false
            if (!room.participants.containsKey(identity)) return false
            room.participants[identity] = attributes
        }
        clients.forEach { it.participantUpdated(sid, identity) }
        return true
    }

    fun addObserver(observer: MessageObserver) { observers.add(observer) }

    fun removeObserver(observer: MessageObserver) { observers.remove(observer) }

    /** Forgets every token, conversation, client and observer. */
    @Synchronized
    fun reset() {
        tokens.clear(); rooms.clear(); clients.clear(); observers.clear()
    }

    @Synchronized
    internal fun conversationsOf(identity: String): List<Room> =
        rooms.values.filter { it.participants.containsKey(identity) }

    @Synchronized
    internal fun room(sid: String): Room? = rooms[sid]

    internal fun connect(client: ConversationsClient) { clients.add(client) }

    internal fun disconnect(client: ConversationsClient) { clients.remove(client) }

    internal fun notParticipant() = ErrorInfo(403, "User not participant of conversation")
}
