package co.lorbemex.android;

/**
 * A chat_transferred push: the chat id is passed on together with a fixed second value of 0.
 */
public final class PushChatTransferredEvent extends IntValueHolder {
	public PushChatTransferredEvent(int chatId) {
		super(chatId, 0);
	}
}
