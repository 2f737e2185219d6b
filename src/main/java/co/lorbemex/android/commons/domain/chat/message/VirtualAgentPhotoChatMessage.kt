/*
 * Photo message sent by a virtual agent, built only via createSent. Unlike the document and video
 * variants, it extends ChatMessage directly and keeps its own MediaFile, whose url becomes
 * photoUrl. agentName is copied from the agent once and may be reassigned, while agentAvatarUrl is
 * read from the agent each time; both are null when the agent is null.
 */
package co.lorbemex.android.commons.domain.chat.message

import androidx.annotation.IntRange
import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.commons.domain.agent.VirtualAgent
import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage
import java.util.Date

/**
 * A message that sent by Virtual Agent, with photo display.
 */

class VirtualAgentPhotoChatMessage private constructor(
    @param:IntRange(from = 1) localId: Int,
    sid: String,
    timestamp: Date,
    private var mediaFile: MediaFile,
    private val virtualAgent: VirtualAgent?,
    sequenceNumber: Long
) : ChatMessage(localId, sid, timestamp, sequenceNumber) {


    /**
     * The annotation on both this method and the constructor expects localId to be at least 1.
     */
    companion object {
        fun createSent(
            @IntRange(from = 1) localId: Int,
            sid: String,
            timestamp: Date,
            mediaFile: MediaFile,
            agent: VirtualAgent?,
            sequenceNumber: Long
        ): VirtualAgentPhotoChatMessage {
            return VirtualAgentPhotoChatMessage(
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

    val photoUrl: String?
        get() = mediaFile.url

    override fun getSenderAgent(): VirtualAgent? {
        return virtualAgent
    }
}
