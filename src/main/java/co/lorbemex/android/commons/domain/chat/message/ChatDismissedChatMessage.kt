package co.lorbemex.android.commons.domain.chat.message

import androidx.annotation.IntRange

import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage

import java.util.Date

/**
 * A ChatDismissedChatMessage is a model for representing status of the chat session
 *
 */
class ChatDismissedChatMessage(
        @IntRange(from = 1) localId: Int,
        sid: String,
        timestamp: Date,
        sequence: Long,
        val status: String?
) : ChatMessage(localId, sid, timestamp, sequence)
