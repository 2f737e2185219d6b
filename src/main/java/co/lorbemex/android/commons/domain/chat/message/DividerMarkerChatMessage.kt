/*
 * Chat entry holding an optional raw text; when that text is null, message yields the literal
 * four-letter string "null" rather than an empty one.
 */
package co.lorbemex.android.commons.domain.chat.message

import androidx.annotation.IntRange
import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage
import java.util.Date

class DividerMarkerChatMessage(
    @IntRange(from = 1) localId: Int,
    sid: String,
    timestamp: Date,
    private val rawMessage: String?,
    sequence: Long
) : ChatMessage(localId, sid, timestamp, sequence) {

    val message: String
        get() = rawMessage ?: "null"
}
