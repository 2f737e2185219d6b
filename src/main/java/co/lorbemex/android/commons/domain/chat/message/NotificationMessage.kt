/*
 * Chat message holding a notification text and member identity on top of ChatMessage's ids,
 * timestamp and sequence number.
 */
package co.lorbemex.android.commons.domain.chat.message

import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage
import java.util.Date

class NotificationMessage(
    localId: Int,
    sid: String,
    timestamp: Date,
    val message: String,
    val memberIdentity: String,
    sequenceNumber: Long,
) : ChatMessage(localId, sid, timestamp, sequenceNumber)
