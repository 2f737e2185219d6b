/*
 * Document message sent by a virtual agent, created only through createSent, which adds the
 * optional agent to DocumentChatMessage's fields. agentName is copied from the agent once at
 * construction and can be changed later. agentAvatarUrl is read from the agent on each access.
 * Both are null without an agent.
 */
package co.lorbemex.android.commons.domain.chat.message

import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.commons.domain.agent.VirtualAgent
import java.util.Date

/**
 * A document message that sent by a Virtual Agent
 */

class VirtualAgentDocumentChatMessage private constructor(
    localId: Int,
    sid: String,
    timestamp: Date,
    mediaFile: MediaFile,
    private val virtualAgent: VirtualAgent?,
    sequenceNumber: Long
) : DocumentChatMessage(localId, sid, timestamp, mediaFile, sequenceNumber) {

    companion object {
        fun createSent(
            localId: Int,
            sid: String,
            timestamp: Date,
            mediaFile: MediaFile,
            agent: VirtualAgent?,
            sequenceNumber: Long
        ): VirtualAgentDocumentChatMessage {
            return VirtualAgentDocumentChatMessage(
                localId,
                sid,
                timestamp,
                mediaFile,
                agent,
                sequenceNumber
            )
        }
    }

    /**
     * Display name for virtual agent
     *
     */
    var agentName: String? = virtualAgent?.displayName

    /**
     * Display avatar image url for virtual agent
     *
     */
    val agentAvatarUrl: String?
        get() = virtualAgent?.avatarUrl

    /**
     * Reports the agent held here, possibly null.
     */
    override fun getSenderAgent(): VirtualAgent? {
        return virtualAgent
    }
}
