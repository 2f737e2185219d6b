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
}
