package co.lorbemex.android;

public interface MessagingView extends BaseView {

    /**
     * Hides the chat view.
     */
    void hideChat();

    void close();

    /**
     * Shows the given number of unread messages.
     */
    void showUnreadCount(int count);

    void setLoading(boolean loading);

    /**
     * Displays text to a text field
     * @param text A text to display
     */
    void displayText(String text);
}
