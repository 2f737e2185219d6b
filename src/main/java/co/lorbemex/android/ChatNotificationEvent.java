package co.lorbemex.android;

/**
 * A chat push that carries a message to show (the chat_assigned push); the second base value is
 * always 0.
 */
public final class ChatNotificationEvent extends IntValueHolder {
    public final String message;

    public ChatNotificationEvent(int chatId, String message) {
        super(chatId, 0);
        this.message = message;
    }
}
