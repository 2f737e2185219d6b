/*
 * Screen contract for a call: progress, mute state, errors and retry, messages, prompts, a
 * biometrics menu, closing, and access to the view container and fragment manager.
 */
package co.lorbemex.android;

import androidx.fragment.app.FragmentManager;

public interface CallScreen extends BaseView {

    void showProgress();

    void hideProgress();

    void setMuted(boolean isMuted);

    void showError(String errorCode);

    void showRetry();

    void close();

    void showMessage(String chatError);

    void showPrompt(String prompt);

    void showMenu(BiometricsVerification menuInfo);

    ViewContainer getAdapter();

    FragmentManager getFragments();
}
