package co.lorbemex.android;

/**
 * View of the survey error screen: resend in progress, back to the questions, the sign-off text
 * after a resend went through, or close.
 */
public interface ConfirmView extends BaseView {
    void close();

    void setEnabled(boolean isEnabled);

    void showText(String message);

    void showConfirm();
}
