/*
 * Drives a screenshot screen for a smart action: attach shows an existing bitmap or captures the
 * current window. The capture happens right away from the last activity, or after a 100 ms delay
 * through the view's fragment, with PhotoBitmapListener receiving the result. As screen unlock
 * watcher, invoke later moves selected screenshots to pending in the media store, reports them and
 * closes the view. Whenever the flow ends, the bitmap is recycled and nulled so no recycled bitmap
 * is reused.
 */
package co.lorbemex.android

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.commons.util.MainLooper
import co.lorbemex.android.internal.UjetInternal

class PhotoPresenter(
    val mediaStore: MediaUploadRepository?,
    val view: ScreenshotViewContract
) : ActionCallback2 {

    var screenshot: Bitmap? = null
    var isCapturing = false

    fun scheduleCapture() {
        MainLooper.postDelayed({
            // If the view went away during the delay, the pending photo request is cancelled and
            // the bitmap released instead of capturing.
            if (!view.isActive()) {
                SmartActionManager.cancelAgentRequest("photo")

                if (view.isActive()) {
                    view.close()
                }
                screenshot?.recycle()
                screenshot = null
                return@postDelayed
            }
            // The first fragment is preferred; capture needs a fragment still added to an
            // activity, otherwise nothing happens.
            val fragment: Fragment? = view.getFirstFragment() ?: view.getCurrentFragment()
            if (fragment != null) {
                val activity: FragmentActivity? = fragment.activity
                if (activity != null && fragment.isAdded) {
                    val handler = Handler(Looper.getMainLooper())
                    ScreenCapture.captureWindow(activity, handler, PhotoBitmapListener(this))
                }
            }
        }, 100L)
    }

    fun attach() {
        if (mediaStore == null) {
            SmartActionManager.cancelAgentRequest("photo")

            if (view.isActive()) {
                view.close()
            }
            screenshot?.recycle()
            screenshot = null
            return
        }

        SmartActionManager.screenUnlockWatcher = this
        if (screenshot != null) {
            if (view.isActive()) {
                view.showImage(screenshot!!)
                view.setSaveEnabled(true)
            }
        } else {
            // Save stays disabled until a bitmap exists.
            if (view.isActive()) {
                view.setSaveEnabled(false)
            }
            val activity = UjetInternal.lastActivity
            if (activity != null) {
                val handler = Handler(Looper.getMainLooper())
                ScreenCapture.captureWindow(activity, handler, PhotoBitmapListener(this))
            } else {
                scheduleCapture()
            }
        }
    }

    override fun invoke() {
        if (mediaStore == null) {
            return
        }
        val status = MediaFile.Status.Selected
        val type = MediaFile.Type.Screenshot
        mediaStore.loadFiles()
        val candidates = mediaStore.filesByStatusAndType(status, type)
        // With no selected screenshot it returns early and leaves the view open.
        if (candidates.size == 0) {
            Logger2.debug("No screenshot to send")
            return
        }
        val pendingStatus = MediaFile.Status.Pending
        mediaStore.loadFiles()
        // Each selected screenshot becomes pending before saveFiles persists the change.
        mediaStore.mediaFiles
            .filter { it.type == type && it.status == status }
            .forEach { it.status = pendingStatus }
        mediaStore.saveFiles()

        Analytics2.sendMedia(
            type,
            false,
            SmartActionManager.smartActionUi
        )

        if (view.isActive()) {
            view.close()
        }
        screenshot?.recycle()
        screenshot = null
    }

}
