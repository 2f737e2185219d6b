/*
 * Photo from a human agent, created only in the sent state via createSent. It extends ChatMessage
 * directly rather than MediaChatMessage, so it keeps its own private mediaFile and exposes only
 * the file's url plus the agent's name and avatar.
 */
package co.lorbemex.android.commons.domain.chat.message

import androidx.annotation.IntRange
import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.commons.domain.agent.Agent
import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage
import java.util.Date

class HumanAgentPhotoChatMessage private constructor(
    @IntRange(from = 1) localId: Int,
    sid: String,
    timestamp: Date,
    private val mediaFile: MediaFile,
    private val agent: Agent?,
    sequence: Long
) : ChatMessage(localId, sid, timestamp, sequence) {

    /**
     * Read on each access; null whenever the file has no url.
     */
    val photoUrl: String?
        get() = mediaFile.url

    /**
     * Copied from agent once; null when agent is null.
     */
    var agentName: String? = agent?.displayName

    var agentAvatarUrl: String? = agent?.avatarUrl

    override fun getSenderAgent() = agent

    companion object {
        fun createSent(
            @IntRange(from = 1) localId: Int,
            sid: String,
            timestamp: Date,
            mediaFile: MediaFile,
            agent: Agent?,
            sequence: Long
        ): HumanAgentPhotoChatMessage {
            return HumanAgentPhotoChatMessage(
                localId,
                sid,
                timestamp,
                mediaFile,
                agent,
                sequence
            )
        }
    }
}
