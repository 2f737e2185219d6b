/*
 * Display contract for a chat screen that places survey questions of several kinds at given
 * positions, toggles its send and attach buttons and a loading indicator, shows retry state, and
 * can resend a message or close.
 */
package co.lorbemex.android;

import android.widget.TextView;

import java.util.List;

public interface ChatRoomView extends BaseView {
    void showRetry(SurveyRetryState state);

    void resend(String message);

    void addEnumerationQuestion(int position, String label, List<ValidAnswer> validAnswers);

    void addFreeFormQuestion(int position, String text);

    void addScaleQuestion(int position, String label, List<ValidAnswer> validAnswers);

    void setItemView(int position, TextView textView);

    void addStarQuestion(int position, String label);

    void addCsatQuestion(int position, String label);

    void setSendEnabled(boolean isSendEnabled);

    void setAttachEnabled(boolean isAttachEnabled);

    void setButtons(boolean isSendEnabled, boolean isAttachEnabled);

    void showLoadingIndicator(boolean isVisible);

    void close();
}
