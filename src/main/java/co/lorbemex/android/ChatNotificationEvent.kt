package co.lorbemex.android

/**
 * A chat_assigned push for the chat with this id ([value]); the chat is refreshed and the message
 * shown as a notification.
 */
internal class ChatNotificationEvent(chatId: Int, val message: String?) : IntValueHolder(chatId, 0)
