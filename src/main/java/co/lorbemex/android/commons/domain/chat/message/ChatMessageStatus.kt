package co.lorbemex.android.commons.domain.chat.message

/**
 * A status of chat message
 */
enum class ChatMessageStatus { Sending, Sent, Resent, Failed }
