/*
 * View contract for a chat screen: input, keyboard and dialog control, list refresh and scrolling,
 * loading, empty, error and retry states, plus queries about content, connection, typing and
 * attachments.
 */
package co.lorbemex.android;

public interface ChatView4 extends BaseView {
    void clearInput();

    void hideDialog();

    void hideKeyboard();

    void refreshList();

    void setInputEnabled(boolean enabled);

    void scrollToEnd();

    void showAttachments();

    boolean canSend();

    void showEmptyState();

    void showError();

    void showKeyboard();

    void showLoading();

    void showPosition(int i);

    void showMessage(ChannelType channelType);

    void showTypingIndicator();

    boolean isEmpty();

    boolean isConnected();

    boolean isTyping();

    boolean hasAttachments();

    void showDialog();

    void showRetry();

    void doNothing();
}
