/*
 * Chat message that carries a list of content cards and the identity of the member who sent them,
 * on top of the ChatMessage fields. The constructor is private, so instances come only from
 * createSent.
 */
package co.lorbemex.android.commons.domain.chat.message

import androidx.annotation.IntRange

import co.lorbemex.android.commons.domain.chat.ContentCard
import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage

import java.util.Date

/**
 * localId is annotated with a minimum of 1; sid, timestamp and sequence go straight to
 * ChatMessage.
 */
class ContentCardChatMessage private constructor(
    @IntRange(from = 1) localId: Int,
    sid: String,
    timestamp: Date,
    val contentCards: List<ContentCard>,
    val memberIdentity: String,
    sequence: Long
) : ChatMessage(
    localId, sid, timestamp, sequence
) {
    companion object {
        /**
         * Passes every argument through unchanged.
         */
        fun createSent(
            @IntRange(from = 1) localId: Int,
            sid: String,
            timestamp: Date,
            contentCards: List<ContentCard>,
            memberIdentity: String,
            sequence: Long
        ): ContentCardChatMessage {
            return ContentCardChatMessage(localId, sid, timestamp, contentCards, memberIdentity, sequence)
        }
    }
}
