/*
 * Reports the outcome of a video selection to the upload presenter's view, and tells the view only
 * while it is active. On failure, the presenter's pending videos are always deleted.
 */
package co.lorbemex.android;

import co.lorbemex.android.common.TaskCallback;

/**
 * Callback for selecting a video
 */
public final class VideoSelectCallback implements TaskCallback {

    public final UploadPresenter presenter;

    public VideoSelectCallback(final UploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onTaskSuccess(final Object result) {
        // The result must be a Number holding the local id. Any other type throws
        // ClassCastException here.
        final int id = ((Number) result).intValue();
        Logger2.debug("Selected the video with local id is %d", id);
        if (presenter.getView().isActive()) {
            presenter.getView().onVideoSelected();
        }
    }

    @Override
    public final void onTaskFailure() {
        Logger2.warning("Failed to select the video");
        if (presenter.getView().isActive()) {
            presenter.getView().onVideoSelectFailed();
        }
        // This cleanup runs whether or not the view is active.
        presenter.deletePendingVideos();
    }
}
