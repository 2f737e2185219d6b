package co.lorbemex.android.commons.domain.chat.message

import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage
import java.util.Date

/**
 * A message that indicates transferring to an agent started
 */
class TransferStartedMessage(
    localId: Int,
    sid: String,
    timestamp: Date,
    val message: String,
    sequenceNumber: Long
) : ChatMessage(localId, sid, timestamp, sequenceNumber)
