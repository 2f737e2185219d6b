package co.lorbemex.android;

import androidx.annotation.Nullable;

/**
 * The entry screen contract of IntroPresenter: company title, language choice, loading and retry
 * states, and the pending chat start it hands back.
 */
public interface CallView5 extends BaseView {

    void showLoading();

    void hideControls();

    void showTitle(String title);

    void setMuted(boolean muted);

    @Nullable
    StartChatAction getCallState();

    void showError();

    void showRetry();

    void showMessage(String languageCode);

    void showConnected();

    void showEntry();

    void finish();
}
