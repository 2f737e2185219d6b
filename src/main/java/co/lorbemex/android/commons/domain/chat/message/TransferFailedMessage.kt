package co.lorbemex.android.commons.domain.chat.message

import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage
import java.util.Date

/**
 * A message that indicates transferring to an agent or sending offline inquiry failed
 */
class TransferFailedMessage(localId: Int, timestamp: Date, sid: String, @Suppress("SameParameterValue") sequenceNumber: Long) : ChatMessage(localId, sid, timestamp, sequenceNumber)
