/*
 * Wraps a dismissed chat's id in IntValueHolder, passing 0 as its second value.
 */
package co.lorbemex.android;

public final class PushChatDismissedEvent extends IntValueHolder {
	public PushChatDismissedEvent(int chatId) {
		super(chatId, 0);
	}
}
