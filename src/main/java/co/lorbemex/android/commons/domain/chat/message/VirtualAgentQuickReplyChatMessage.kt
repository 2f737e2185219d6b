/*
 * Sealed base for virtual agent text messages that offer quick reply buttons. The buttons and list
 * variants differ only by type, which tells callers how to display the replies.
 */
package co.lorbemex.android.commons.domain.chat.message

import androidx.annotation.IntRange
import co.lorbemex.android.commons.domain.agent.VirtualAgent
import java.util.Date

sealed class VirtualAgentQuickReplyChatMessage(
    @param:IntRange(
        from = 1
    ) localId: Int, sid: String, timestamp: Date, message: String?,
    val quickReplyButtons: List<QuickReplyButton>,
    private val virtualAgent: VirtualAgent?,
    sequenceNumber: Long
) : VirtualAgentChatMessage(localId, sid, timestamp, message, virtualAgent, sequenceNumber) {

    /**
     * Mutable flag, true for every new message.
     */
    var quickReplyButtonsVisible: Boolean = true

    override fun getSenderAgent(): VirtualAgent? {
        return virtualAgent
    }
}
