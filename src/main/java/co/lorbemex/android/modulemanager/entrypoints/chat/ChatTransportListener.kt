package co.lorbemex.android.modulemanager.entrypoints.chat

import java.util.Date

/**
 * A listener for [ChatTransport] events.
 */
interface ChatTransportListener<T: ChatMessage> {

    /**
     * Called if the chat transport has changed its state.
     */
    fun onTransportStateChanged(state: ChatTransportState)

    /**
     * Called if a new member has joined the chat.
     */
    fun onMemberJoined(memberId: String)

    /**
     * Called if a member has left the chat.
     */
    fun onMemberLeft(memberId: String)

    /**
     * Called if a member (e.g. agent) has started typing.
     */
    fun onTypingStarted(memberId: String)

    /**
     * Called if the member (e.g. agent) has stopped typing.
     */
    fun onTypingEnded(memberId: String)

    /**
     * Called if a [T] has been sent by a member (e.g. agent).
     */
    fun onMessageReceived(
        fromMemberId: String,
        messageId: String,
        messageBody: String,
        sentAt: Date,
        messageIndex: Long,
    )

    /**
     * Called if a [T] has been successfully sent to the contact center.
     */
    fun onMessageSent(chatMessage: T)

    /**
     * Called if a [T] could not be sent to the contact center.
     */
    fun onMessageSendFailed(chatMessage: T)
}
