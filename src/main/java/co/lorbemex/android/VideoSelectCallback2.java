/*
 * Reports the outcome of a video selection task. Success logs the chosen local id and closes
 * through closeIfActive; failure logs a warning and, if the connection is active, shows progress
 * and closes it.
 */
package co.lorbemex.android;

import co.lorbemex.android.common.TaskCallback;

public final class VideoSelectCallback2 implements TaskCallback {
    public final MediaUploadTask presenter;

    public VideoSelectCallback2(MediaUploadTask mediaUploadTask) {
        this.presenter = mediaUploadTask;
    }

    @Override
    public final void onTaskSuccess(Object obj) {
        // The result must be an Integer id, otherwise the cast fails.
        Logger2.debug("Selected the video with local id is %d", (Integer) obj);
        this.presenter.closeIfActive();
    }

    @Override
    public final void onTaskFailure() {
        Logger2.warning("Failed to select the video");
        if (this.presenter.connection.isActive()) {
            this.presenter.connection.showProgress();
            this.presenter.connection.close();
        }
    }
}
