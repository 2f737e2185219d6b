/*
 * Contract for the chat screen. It covers busy, empty and progress states, adding messages,
 * notices, titles, toasts and errors, and opening, updating, transferring, handing off and closing
 * a chat with its agent. It also controls input (show, hide, enable, disable, resend saved input)
 * and receives chat lifecycle events such as connection, resume, end, failure, agent and status
 * changes, and session changes. getAdapter, getFragments and getRootView give callers the view
 * container, fragment manager and root view to work with.
 */
package co.lorbemex.android;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import co.lorbemex.android.commons.domain.agent.Agent;
import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage;
import co.lorbemex.android.data.model.Chat;

public interface ChatView {

    void setBusy(boolean busy);

    void showEvent(ChatSettings2 chatOptions, Chat chat);

    void scrollToEnd();

    /**
     * Varargs, so one call can add any number of messages.
     */
    void addMessages(ChatMessage... messages);

    void showNotice(TransferState state);

    void showEmpty();

    void hideEmpty();

    ViewContainer getAdapter();

    FragmentManager getFragments();

    void assignAgent(Chat chat, Agent agent);

    void openChat(Chat chat);

    void openChatWithAgent(Chat chat, Agent agent);

    void refresh();

    void closeChat(Chat chat);

    View getRootView();

    void updateChat(Chat chat);

    void showError(int requestCode, String error);

    void showTitle(String title);

    void clear();

    void showToast(String text);

    void hideKeyboard();

    void handoffChat(Chat chat, Agent agent);

    void dismiss();

    void transferChat(Chat chat, Agent agent);

    // Members the chat service calls and the presenter implements under these names.
    void onViewClosed();

    void showInputPanel();

    void hideInputPanel();

    void enableInput();

    void disableInput();

    void sendSavedInput();

    void onChatFailed(String message);

    void onChatEndedWithError(String message);

    void onChatEnded(Chat chat, Agent agent);

    void showVirtualAgentSettings(ChatSettings settings, Chat chat);

    void showChatReady();

    void requestBiometrics();

    void showProgress(boolean isVisible);

    void onChatConnected(Chat chat, Agent agent);

    void onChatResumed(Chat chat);

    void onChatEndRequested(Chat chat);

    void onAgentChanged(Chat chat, Agent agent);

    void onChatStatusChanged(Chat chat);

    void onChatSessionChanged(ChatSession chatSession, Chat chat);
}
