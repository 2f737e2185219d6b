package co.lorbemex.android;

import android.widget.TextView;

import java.util.List;

/**
 * View contract for a chat room of indexed items with answers, labels and hints.
 */
public interface ChatRoomView extends BaseView {
    void showState(SurveyRetryState state);

    void showNotice(String message);

    void showItems(int position, String label, List<ValidAnswer> validAnswers);

    void showItemText(int position, String text);

    void appendItems(int position, String label, List<ValidAnswer> validAnswers);

    void setItemView(int position, TextView textView);

    void showLabel(int position, String label);

    void showHint(int position, String label);

    void setSendEnabled(boolean isSendEnabled);

    void setAttachEnabled(boolean isAttachEnabled);

    void setButtons(boolean isSendEnabled, boolean isAttachEnabled);

    void close();
}
