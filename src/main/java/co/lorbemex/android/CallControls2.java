/*
 * Declares the call-screen view operations: closing, status text, the progress indicator, and
 * pause, mute and resume notices.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public interface CallControls2 extends BaseView {

    void close();

    void setStatus(@NonNull String status);

    void showProgress();

    void hideProgress();

    void onPaused();

    void onMuted();

    void onResumed();
}
