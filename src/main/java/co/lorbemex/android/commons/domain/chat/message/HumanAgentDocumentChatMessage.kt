/*
 * Document sent by a human agent, created only in the sent state through createSent with a sid and
 * sequence. Its icon and JSON come from DocumentChatMessage.
 */
package co.lorbemex.android.commons.domain.chat.message

import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.commons.domain.agent.Agent
import java.util.Date

class HumanAgentDocumentChatMessage private constructor(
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

    /**
     * Returns the constructor's agent, which later edits to agentName or agentAvatarUrl do not
     * affect.
     */
    override fun getSenderAgent() = agent

    companion object {
        fun createSent(
            localId: Int,
            sid: String,
            timestamp: Date,
            mediaFile: MediaFile,
            agent: Agent?,
            sequence: Long
        ) = HumanAgentDocumentChatMessage(localId, sid, timestamp, mediaFile, agent, sequence)
    }
}
