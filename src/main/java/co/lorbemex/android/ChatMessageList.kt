package co.lorbemex.android

import co.lorbemex.android.commons.domain.agent.Agent
import co.lorbemex.android.commons.domain.chat.message.HumanAgentChatMessage
import co.lorbemex.android.commons.domain.chat.message.HumanAgentDocumentChatMessage
import co.lorbemex.android.commons.domain.chat.message.HumanAgentPhotoChatMessage
import co.lorbemex.android.commons.domain.chat.message.HumanAgentVideoChatMessage
import co.lorbemex.android.commons.domain.chat.message.MediaChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentDocumentChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentPhotoChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentVideoChatMessage
import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage
import co.lorbemex.android.commons.domain.chat.message.base.SendableChatMessage
import java.util.Date

/**
 * The messages of the current chat in display order (ChatMessage's own ordering: messages the server
 * has indexed first, by time). The chat service adds to it; the chat list adapter reads it by
 * position. A message added again (same local id, or same server sid) replaces the earlier copy,
 * so a status change (Sending -> Sent/Failed) or an echo from the transport does not duplicate it.
 */
class ChatMessageList {
    private val items = ArrayList<ChatMessage>()
    private val agentsById = LinkedHashMap<Int, Agent>()

    val messages: List<ChatMessage>
        get() = synchronized(items) { items.toList() }

    val count: Int
        get() = synchronized(items) { items.size }

    /** The agents who have written in this chat, in the order they first did. */
    val agents: List<Agent>
        get() = synchronized(items) { agentsById.values.toList() }

    val agentMessageCount: Int
        get() = synchronized(items) { items.count { isAgentMessage(it) } }

    val endUserMessageCount: Int
        get() = synchronized(items) { items.count { it is SendableChatMessage } }

    fun isEmpty(): Boolean = synchronized(items) { items.isEmpty() }

    fun getMessage(index: Int): ChatMessage? = synchronized(items) { items.getOrNull(index) }

    fun add(message: ChatMessage) {
        synchronized(items) {
            val existing = items.indexOfFirst { isSameMessage(it, message) }
            if (existing >= 0) {
                items[existing] = message
            } else {
                items.add(message)
            }
            items.sort()
        }
    }

    fun addAgent(agent: Agent) {
        synchronized(items) { agentsById.putIfAbsent(agent.id, agent) }
    }

    /** The pending media message (photo, video, document) whose upload carries [localId]. */
    fun findMediaMessage(localId: Int): MediaChatMessage? =
        synchronized(items) { items.firstOrNull { it is MediaChatMessage && it.localId == localId } as MediaChatMessage? }

    /**
     * End-user messages written before [timestamp] (before the greeting or the virtual agent's first
     * message arrived) are moved after it, keeping their order, one millisecond apart.
     */
    fun moveEndUserMessagesAfter(timestamp: Date) {
        synchronized(items) {
            var next = timestamp.time
            items.filter { it is SendableChatMessage && it.timestamp.before(timestamp) }
                .sortedBy { it.timestamp }
                .forEach { message ->
                    next += 1
                    message.timestamp = Date(next)
                }
            items.sort()
        }
    }

    fun clear() {
        synchronized(items) {
            items.clear()
            agentsById.clear()
        }
    }

    private fun isSameMessage(a: ChatMessage, b: ChatMessage): Boolean {
        if (a === b) return true
        if (a.localId != 0 && a.localId == b.localId && a::class == b::class) return true
        val sid = a.sid
        return sid != null && sid == b.sid
    }

    private fun isAgentMessage(message: ChatMessage): Boolean =
        message is HumanAgentChatMessage || message is HumanAgentDocumentChatMessage ||
            message is HumanAgentPhotoChatMessage || message is HumanAgentVideoChatMessage ||
            message is VirtualAgentChatMessage || message is VirtualAgentDocumentChatMessage ||
            message is VirtualAgentPhotoChatMessage || message is VirtualAgentVideoChatMessage
}
