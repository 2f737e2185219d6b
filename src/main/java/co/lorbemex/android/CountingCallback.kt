package co.lorbemex.android

import android.content.Intent
import co.lorbemex.android.commons.domain.MediaFile

internal class CountingCallback(
	val view: CallScreenView,
	val intentDispatcherInterface: MediaUploadRepository?,
	var mAttachmentsCount: Int,
) : ActionCallback2 {

	override fun invoke() {
		/* Only update UI if the view is still active */
		if (--mAttachmentsCount <= 0 && view.isActive()) {
			view.onConnected()
		}
	}

	/** Photos still being converted (kept across recreation). */
	val pendingCount: Int
		get() = mAttachmentsCount

	/** A photo taken with the system camera: its thumbnail is made and it joins the selection. */
	fun handleCameraResult(photoPath: String?, originalPath: String?) {
		val repository = intentDispatcherInterface ?: return
		if (photoPath == null) return
		mAttachmentsCount++
		repository.loadImageThumbnail(photoPath, originalPath, repository.nextId, MediaFile.Type.Photo, 4, true)
	}

	fun showPage() {
		if (intentDispatcherInterface == null) {
			if (view.isActive()) {
				view.setEnabled(true)
			}
			return
		}

		/* Only update UI if the view is still active */
		if (view.isActive()) {
			view.onDisconnected()
		}
		// Registered even when the view is inactive, so a later callback can still adjust the
		// count.
		SmartActionManager.screenUnlockWatcher = this
	}

	fun handleIntentResult(intent: Intent?) {
		if (intentDispatcherInterface == null) {
			if (view.isActive()) {
				view.setEnabled(true)
			}
			return
		}

		// The picker result adds to the count of attachments still awaited.
		mAttachmentsCount += intentDispatcherInterface.handlePickerResult(
			4, intent
		)
	}
}
