/*
 * Text from a human agent, with the sender's id, name and avatar copied out of the optional Agent
 * at construction.
 */
package co.lorbemex.android.commons.domain.chat.message

import androidx.annotation.IntRange
import co.lorbemex.android.commons.domain.agent.Agent
import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage
import java.util.Date

class HumanAgentChatMessage(
    @IntRange(from = 1) localId: Int,
    sid: String,
    timestamp: Date,
    private val rawMessage: String?,
    private val agent: Agent?,
    sequence: Long
) : ChatMessage(localId, sid, timestamp, sequence) {

    /**
     * Falls back to 0 when no agent is given. Reassigning these vars does not change what
     * getSenderAgent returns.
     */
    var agentId: Int = agent?.id ?: 0

    val message: String
        get() = rawMessage ?: "null"

    var agentName: String? = agent?.displayName

    var agentAvatarUrl: String? = agent?.avatarUrl

    override fun getSenderAgent() = agent
}
