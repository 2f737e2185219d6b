/*
 * Video message sent by a virtual agent, built only by createSent. It extends DocumentChatMessage
 * and adds the optional agent: the agent's display name is copied once into agentName, and its
 * avatar url is read on each access.
 */
package co.lorbemex.android.commons.domain.chat.message

import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.commons.domain.agent.VirtualAgent
import java.util.Date

/**
 * A message that sent by Virtual Agent, with video display.
 */

class VirtualAgentVideoChatMessage private constructor(
    localId: Int,
    sid: String,
    timestamp: Date,
    mediaFile: MediaFile,
    private val virtualAgent: VirtualAgent?,
    sequenceNumber: Long
) : DocumentChatMessage(localId, sid, timestamp, mediaFile, sequenceNumber) {

    companion object {
        fun createSent(
            sid: String,
            timestamp: Date,
            mediaFile: MediaFile,
            agent: VirtualAgent?,
            sequenceNumber: Long
        ): VirtualAgentVideoChatMessage {
            // createSent takes no local id and passes 0, so every message made here has local id
            // 0.
            return VirtualAgentVideoChatMessage(
                0,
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
     * Returns the agent given to createSent, possibly null.
     */
    override fun getSenderAgent(): VirtualAgent? {
        return virtualAgent
    }
}
