/*
 * Greeting text with a sid and sequence; userRole defaults to an empty string when the caller
 * omits it.
 */
package co.lorbemex.android.commons.domain.chat.message

import androidx.annotation.IntRange
import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage
import java.util.Date

class GreetingChatMessage(
    @IntRange(from = 1) localId: Int,
    sid: String,
    timestamp: Date,
    val message: String,
    sequence: Long,
    val userRole: String = ""
) : ChatMessage(localId, sid, timestamp, sequence)
