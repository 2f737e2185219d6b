/*
 * Text message from a virtual agent, open for subclasses such as the quick reply messages. It
 * exposes the agent's name and avatar, and its message text is never null.
 */
package co.lorbemex.android.commons.domain.chat.message

import androidx.annotation.IntRange
import co.lorbemex.android.commons.domain.agent.VirtualAgent
import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage
import java.util.Date

/**
 * A message that sent by Virtual Agent.
 */

open class VirtualAgentChatMessage(
    @param:IntRange(from = 1) localId: Int,
    sid: String,
    timestamp: Date,
    private val rawMessage: String?,
    private val virtualAgent: VirtualAgent?,
    sequenceNumber: Long
) : ChatMessage(localId, sid, timestamp, sequenceNumber) {

    override fun getSenderAgent(): VirtualAgent? {
        return virtualAgent
    }

    /**
     * Computed from the agent on each read, and null when there is no agent.
     */
    val agentAvatarUrl: String?
        get() = if (virtualAgent != null) virtualAgent.avatarUrl else null

    /**
     * Display name for virtual agent
     *
     */
    var agentName: String? = if (virtualAgent != null) virtualAgent.displayName else null

    /**
     * A null raw text becomes an empty string.
     */
    val message: String
        get() = rawMessage ?: ""
}
