/*
 * Counts down media upload completions and closes the call controls when none remain, and checks
 * whether another file fits the upload quota. Only the connection is null-checked at construction;
 * a null media repository is handled in attach and isWithinQuota by closing the controls instead
 * of continuing. Every close first checks that the controls are active.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.commons.domain.MediaFile;
import co.lorbemex.android.commons.util.Preconditions;

import java.util.Arrays;

/**
 * callback upon media files uploading.
 */
public final class MediaUploadTask implements ActionCallback2 {
	public final StartChatAction listener;
	public final CallControls2 connection;
	public final MediaUploadRepository mediaRepository;
	public final UseCaseExecutor navigator;
	/**
	 * Set at construction and decremented once per invoke; it is not reset, so it can go below
	 * zero.
	 */
	public int pendingCount;

	public MediaUploadTask(@NonNull MediaUploadRepository mediaRepository,
									@NonNull CallControls2 connection,
									@NonNull UseCaseExecutor navigator,
									@NonNull StartChatAction listener,
									int pendingCount) {
		this.connection = Preconditions.checkNotNull(connection);
		this.mediaRepository = mediaRepository;
		this.navigator = navigator;
		this.listener = listener;
		this.pendingCount = pendingCount;
	}

	@Override public final void invoke() {
		// With pendingCount 2, the first invoke leaves 1 and does nothing; the second reaches 0
		// and closes. Later calls go negative and call closeIfActive again, which does nothing
		// once the controls are inactive.
		pendingCount--;
		if (pendingCount <= 0) {
			closeIfActive();
		}
	}

	public final void closeIfActive() {
		if (connection.isActive()) {
			connection.close();
		}
	}

	public final void finishAndClose() {
		// Unlike closeIfActive, this shows progress just before closing.
		if (connection.isActive()) {
			connection.showProgress();
			connection.close();
		}
	}

	public final void attach() {
		if (mediaRepository == null) {
			closeIfActive();
			return;
		}
		if (connection.isActive()) {
			connection.hideProgress();
		}
		// Registers this task in a static SmartActionManager field, so it replaces whatever
		// watcher was set there before.
		SmartActionManager.screenUnlockWatcher = this;
	}

	/**
	 * Check if file size does not exceed the stash
	 *
	 * @param fileSize size of file
	 */
	public final boolean isWithinQuota(long fileSize) {
		if (mediaRepository == null) {
			closeIfActive();
			return false;
		}

		final long totalSize = mediaRepository.totalFileSize(Arrays.asList(
			MediaFile.Status.Selected, MediaFile.Status.Pending));
		final long totalQuota = 18000000L;
		final long quota = totalQuota - mediaRepository.totalFileSize(Arrays.asList(
			MediaFile.Status.Selected, MediaFile.Status.Pending));
		// Quota minus the selected and pending total must exceed fileSize strictly: with
		// 17,000,000 already counted, a file of 1,000,000 leaves 0 and is rejected, while 999,999
		// is accepted.
		return quota - fileSize > 0;
	}
}
