package co.lorbemex.android.commons.domain.chat.message

import androidx.annotation.IntRange
import co.lorbemex.android.commons.domain.agent.VirtualAgent
import java.util.Date

/**
 * A message that made by Virtual Agent whose quick replies a mobile displays on the list
 */

class VirtualAgentQuickReplyListChatMessage(
    @param:IntRange(from = 1) localId: Int,
    sid: String,
    timestamp: Date,
    message: String?,
    quickReplyButtons: List<QuickReplyButton>,
    agent: VirtualAgent?,
    sequenceNumber: Long
) : VirtualAgentQuickReplyChatMessage(
    localId,
    sid,
    timestamp,
    message,
    quickReplyButtons,
    agent,
    sequenceNumber
)
