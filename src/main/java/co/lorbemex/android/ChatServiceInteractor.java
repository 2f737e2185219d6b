package co.lorbemex.android;

import co.lorbemex.android.commons.domain.chat.message.base.SendableChatMessage;

/**
 * Contract for the chat input: draft text, sending, progress, typing, placeholder, hint and retry.
 */
public interface ChatServiceInteractor {
    void scrollToBottom();

    String getDraftText();

    void setDraftText(String draft);

    boolean isTextAllowed(String text);

    void clearInput();

    void setProgress(int progress);

    boolean send(SendableChatMessage sendables);

    void showTyping();

    boolean isSending();

    boolean isEmpty();

    void showPlaceholder(String placeholder);

    void showHint(String hint);

    void retry();

    // Members ChatPresenter calls besides the ones above.
    void sendMessage(String text);

    void endChat(String endedBy);

    void startTimer();

    void stopTimer();

    void cancelTyping();

    /** Stops the chat service. */
    void stop();

    /** Refreshes the chat (ChatPresenter's typing timer, 5 s after the last keystroke). */
    void refresh();

    /** The chat was deflected to email. */
    void markDeflected();
}
