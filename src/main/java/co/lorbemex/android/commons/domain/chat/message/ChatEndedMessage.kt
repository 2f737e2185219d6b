/*
 * Chat message that marks the end of a session, recording whether it ended by timeout, the text to
 * show and whether the end-chat button view is hidden.
 */
package co.lorbemex.android.commons.domain.chat.message

import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage

import java.util.Date

class ChatEndedMessage : ChatMessage {

    val isTimeout: Boolean

    val message: String

    val hideEndChatButtonView: Boolean

    /**
     * Builds the message without a sid or sequence, through the two-argument ChatMessage
     * constructor.
     */
    constructor(
            localId: Int, timestamp: Date,
            isTimeout: Boolean, message: String,
            hideEndChatButtonView: Boolean
    ) : super(localId, timestamp) {
        this.isTimeout = isTimeout
        this.message = message
        this.hideEndChatButtonView = hideEndChatButtonView
    }

    /**
     * Builds the message with a sid and sequence passed on to ChatMessage; the other fields are
     * set the same way.
     */
    constructor(
            localId: Int, sid: String,
            timestamp: Date,
            isTimeout: Boolean, message: String,
            sequence: Long, hideEndChatButtonView: Boolean
    ) : super(localId, sid, timestamp, sequence) {
        this.isTimeout = isTimeout
        this.message = message
        this.hideEndChatButtonView = hideEndChatButtonView
    }

}
