package co.lorbemex.android;

import java.util.HashMap;

/**
 * The email form as its presenter (MediaSelectionPresenter) and the presenter's callbacks drive it.
 */
public interface InAppCallView {
    boolean isActive();

    /** True when a message has been typed (leaving then asks first). */
    boolean isReady();

    void finish();

    /** Opens the CSAT rating. */
    void refresh();

    void showSurvey();

    void showTitle(String instructionMessage);

    /** Shows or hides the missing-attachment warning. */
    void setVisible(boolean visible);

    /** Opens the media source picker. */
    void showSpinner();

    void hideSpinner();

    void showSendIndicator();

    void updateData(HashMap<String, Object> eventData);

    void onEmailClicked(HashMap<String, Object> eventData);

    void setEnabled(boolean enabled);

    void setEndUserName(String endUserName);

    void setEndUserEmail(String endUserEmailId);

    void stopChatService();

    void setState(int currentCharacters);

    void hideMaxLengthWarning();

    /** Shows the email field's warning unless the email is valid. */
    void setFlag(Boolean emailEnabled);

    void showBanner();

    void showDialog();

    /** Shows the add-attachment control (false when all slots are used). */
    void setLoading(boolean loading);

    /** The exit confirmation, the sent message or the sending error. */
    void setButtons(boolean exit, boolean sent);

    /** Finishes the screen (true) or goes back (false). */
    void setChecked(boolean exit);

    void showResult();

    /** Remaining MB, used MB, file count. */
    void updateLocation(double remaining, double used, int count);
}
