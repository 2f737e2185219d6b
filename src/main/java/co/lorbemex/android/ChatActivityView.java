package co.lorbemex.android;

import android.view.View;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

/**
 * Chat screen operations that a presenter drives.
 */
public interface ChatActivityView extends BaseView {

    void showDialog(String title, String message, String positive);

    void hideVerification();

    /**
     * Shows a biometrics verification prompt; hideVerification removes it.
     */
    void showVerification(final BiometricsVerification verification);

    void showFallbackText(String text);

    void showAgentName(String name);

    /**
     * Sets the status line; the flag marks whether typing should be shown.
     */
    void setStatus(String status, boolean typing);

    void clearInput();

    String getInputText();

    /**
     * Input controls are toggled separately, so a presenter can lock sending while still allowing
     * typing.
     */
    void setSendEnabled(boolean enable);

    void setTypingEnabled(boolean enable);

    void setHistoryVisible(boolean visible);

    void setSendButtonVisible(boolean visible);

    void setAttachEnabled(boolean enable);

    void setInputEnabled(boolean enable);

    void showWarning(String message);

    void dismissDialog();

    void showProgress();

    void hideProgress();

    void finish();

    void setVisible(boolean visible);

    /**
     * Replaces the message list shown with the given list.
     */
    void showMessages(ChatMessageList messages);

    void hideKeyboard();

    void setCloseEnabled(boolean enable);

    void showKeyboard();

    void showSubtitle(String subtitle);

    void clearHistory();

    void setLoading(boolean show);

    void showNotice(String title, String message);

    void setMenuEnabled(boolean show);

    void scrollToBottom();

    /**
     * Shows a result as a code plus a message.
     */
    void showResult(int code, String message);

    void setPhotoEnabled(boolean enable);

    void setVideoEnabled(boolean enable);

    void showEmailDialog(String channelId);

    /**
     * Takes a string resource id, not text.
     */
    void showErrorRes(@StringRes int errorRes);

    void showTitle(String title);

    void showHint(String hint);

    /**
     * Locks or unlocks the screen as a whole.
     */
    void setLocked(boolean locked);

    FragmentManager getFragmentManager();

    ViewContainer getViewContainer();

    View getRootView();

    // Members ChatPresenter calls besides the ones above.
    void showChatInput(boolean show);

    void setWaitingVisible(boolean visible);

    void setVaVisible(boolean visible);

    void setBiometricsVisible(boolean visible);

    void setTimeoutVisible(boolean visible);

    /**
     * True once the chat was transferred (to a human agent), false when the transfer did not happen.
     */
    void setTransferState(boolean transferred);

    void showAgentAvatar(String avatarUrl);

    /**
     * The status text the screen falls back on when the chat has none.
     */
    String getStatusTextFallback();

    /**
     * Shows or hides the close button, with the message shown over it (null for none).
     */
    void showCloseButton(String message, boolean visible);

    void dismissChat();

    void resetViews();

    void resumeChat();

    void startChatSession();

    void showEndOfChatScreen();

    void showFinalScreen(boolean chatEnded);

    void showRateScreen(boolean chatEnded);

    /**
     * The chat's channel is after hours: the message (null for the default one), and whether the
     * chat can only be closed.
     */
    void showAfterHours(String message, boolean closeOnly);

    void showOverCapacity();

    void setSubMenuAvailable(boolean available);

    /**
     * Sends the user back to the queue the escalation named.
     */
    void deflectToQueue(int escalationId, String deflectionType);

    void showEmailDeflection(String email, String menuPath, String deflectionType);
}
