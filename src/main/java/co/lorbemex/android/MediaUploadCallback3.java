/*
 * Reports the result of one media file upload. Both outcomes reload the stored file list, update
 * every entry whose local id matches the uploaded file, save the list back, report a "video" smart
 * action, and notify the uploader's listener if one is set.
 */
package co.lorbemex.android;

import co.lorbemex.android.common.TaskCallback;
import co.lorbemex.android.commons.domain.MediaFile;
import co.lorbemex.android.data.model.MediaUploadResponse;

public final class MediaUploadCallback3 implements TaskCallback<MediaUploadResponse> {
	public final MediaUploader owner;
	public final MediaFile file;

	public MediaUploadCallback3(MediaUploader owner, MediaFile file) {
		this.owner = owner;
		this.file = file;
	}

	@Override public final void onTaskSuccess(MediaUploadResponse response) {
		final MediaUploadRepository repository = owner.getMediaFileRepository();
		final int mediaId = response.getMediaId();
		// Reloading before the loop makes the update apply to the current stored list, and
		// saveFiles below persists it; skipping either would lose the new status.
		repository.loadFiles();
		for (MediaFile mediaFile : repository.getMediaFiles()) {
			// Matching is by local id, so every stored entry sharing that id gets the server media
			// id and Uploaded status.
			if (file.getLocalId().equals(mediaFile.getLocalId())) {
				mediaFile.setMediaId(mediaId);
				mediaFile.setStatus(MediaFile.Status.Uploaded);
			}
		}
		repository.saveFiles();
		owner.getMediaFileRepository().reportSmartAction("video", 0, "finished");
		final MediaUploader.MediaUploadListener listener = owner.getUploadListener();
		if (listener != null) {
			// The listener always gets two arrays: here the file is the only success and the
			// failure array is empty.
			listener.onUploadedWithFailures(new MediaFile[]{file}, new MediaFile[0]);
		}
	}

	@Override public final void onTaskFailure() {
		final MediaUploadRepository repository = owner.getMediaFileRepository();
		repository.loadFiles();
		for (MediaFile mediaFile : repository.getMediaFiles()) {
			if (file.getLocalId().equals(mediaFile.getLocalId())) {
				// On failure only the status changes; the media id is left as it was.
				mediaFile.setStatus(MediaFile.Status.Failed);
			}
		}
		repository.saveFiles();
		owner.getMediaFileRepository().reportSmartAction("video", 0, "failed");
		final MediaUploader.MediaUploadListener listener = owner.getUploadListener();
		if (listener != null) {
			// Mirrors success with the arrays swapped: no successes and this file as the one
			// failure.
			listener.onUploadedWithFailures(new MediaFile[0], new MediaFile[]{file});
		}
	}
}
