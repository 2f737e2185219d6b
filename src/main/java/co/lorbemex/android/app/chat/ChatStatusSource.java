/*
 * Supplies the chat session's action listener and a boxed chat-enabled flag that may be null.
 */
package co.lorbemex.android.app.chat;

public interface ChatStatusSource {

    ChatMessageAdapter.ChatActionListener getChatSession();

    Boolean isChatEnabled();

}
