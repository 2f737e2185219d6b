/*
 * Video from a human agent, modeled as a DocumentChatMessage, so its icon comes from the file type
 * and it shares the document JSON form. Its agent name and avatar are copied once from the
 * optional Agent.
 */
package co.lorbemex.android.commons.domain.chat.message

import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.commons.domain.agent.Agent
import java.util.Date

class HumanAgentVideoChatMessage private constructor(
    localId: Int,
    sid: String,
    timestamp: Date,
    file: MediaFile,
    private val agent: Agent?,
    sequence: Long
) : DocumentChatMessage(
    localId,
    sid,
    timestamp,
    file,
    sequence
) {

    var agentAvatarUrl: String? = agent?.avatarUrl

    var agentName: String? = agent?.displayName

    override fun getSenderAgent() = agent

    companion object {
        /**
         * Takes no localId, so every message from this factory gets localId 0.
         */
        fun createSent(
            sid: String,
            timestamp: Date,
            mediaFile: MediaFile,
            agent: Agent?,
            sequence: Long
        ) = HumanAgentVideoChatMessage(0, sid, timestamp, mediaFile, agent, sequence)
    }
}
