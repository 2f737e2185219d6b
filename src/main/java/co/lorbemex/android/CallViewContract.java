/*
 * Operations a call screen must offer. It answers queries for mute, hold, speaker, video and
 * distance range. It shows titles, the agent name, each call stage, errors, warnings, dialogs and
 * phone or email forms. It can also show or hide call controls, log info and events, and finish.
 * Messages pass as strings or int ids.
 */
package co.lorbemex.android;

public interface CallViewContract extends BaseView {

    boolean isVideoEnabled();

    boolean isMuted();

    boolean isOnHold();

    void setMuted(String accountSid, boolean muted);

    boolean isWithinRange(double distance);

    boolean isSpeakerOn();

    void showSubtitle(String message);

    void showAgentName(String agentName);

    void showTitle(String message);

    void showPhoneNumberInput(String phoneNumber, boolean skipButtonVisible, String deflectionType);

    void showCallConnected();

    void showCallEnded();

    void showRingingState();

    void showCallAnswered();

    void showMessage(String message);

    void showErrorMessage(int messageId, String reason);

    void onHangUp();

    void showLoading();

    void showDialog(String title, String message, String buttonText);

    void dismissDialog();

    void showEmailForm(String email, String deflectionType);

    void logInfo(String tag, String message);

    void logEvent(String category, String label);

    void showStatusCode(int callErrorMessageId);

    void showWarning(int callErrorMessageId, String reason);

    void showAction(ChannelType channel, int status);

    void hideCallControls();

    void showCallControls();

    void finish();
}
