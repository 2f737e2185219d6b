package co.lorbemex.android

import android.content.Intent

internal class CountingCallback(
	val view: CallScreenView,
	val mediaInfo: MediaInfo?,
	var mAttachmentsCount: Int,
) : ActionCallback2 {

	override fun invoke() {
		/* Only update UI if the view is still active */
		if (--mAttachmentsCount <= 0 && view.isActive()) {
			view.onConnected()
		}
	}

	fun showPage() {
		if (mediaInfo == null) {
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

	fun handleIntentResult(intent: Intent) {
		if (mediaInfo == null) {
			if (view.isActive()) {
				view.setEnabled(true)
			}
			return
		}

		// The picker result adds to the count of attachments still awaited.
		mAttachmentsCount += mediaInfo.handlePickerResult(
			4, intent
		)
	}
}
