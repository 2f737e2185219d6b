/*
 * Shows a dialog that cannot be cancelled and previews a captured screenshot, with Retake and Send
 * buttons. It is backed by a PhotoPresenter that is built from the current upload repository in
 * onCreate and attached in onResume. The presenter holds the bitmap, a capture flag and the media
 * store. showImage and setSaveEnabled push the bitmap and its visibility into the ImageView, which
 * is found in onCreateDialog and released in onDestroyView. Send writes the bitmap to a temporary
 * file and loads it into the media store as a Screenshot when fewer than four photos are selected
 * or pending. Retake finishes the host activity and restarts the shared timer.
 */
package co.lorbemex.android.smartaction.ui.screenshot.preview

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.CommunicationActivityTimerTask
import co.lorbemex.android.SessionManager
import co.lorbemex.android.Logger2
import co.lorbemex.android.PhotoPresenter
import co.lorbemex.android.ScreenshotViewContract
import co.lorbemex.android.SmartActionManager
import co.lorbemex.android.R
import co.lorbemex.android.app.call.inappivr.incall.InAppIvrCallDialogFragment
import co.lorbemex.android.app.call.incall.InCallFragment
import co.lorbemex.android.app.call.scheduled.call.ScheduledCallDialogFragment
import co.lorbemex.android.app.chat.ChatFragment
import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.commons.util.FileUtil
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.util.DesignUtil
import java.util.Timer

internal class ScreenshotPreviewDialogFragment @Keep constructor() : BaseDialogFragment(),
    ScreenshotViewContract {

    /**
     * Stays null when there is no context in onCreate, and in that case every handler and
     * closeDialog do nothing.
     */
    private var presenter: PhotoPresenter? = null
    private var screenshotView: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = this.context ?: return
        presenter = PhotoPresenter(UjetInternal.getCurrentUploadRepository(context), this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        // Without an activity the height is 0. Otherwise it is the display height minus the
        // top-margin dimension; for example, 1920 px minus 48 px gives 1872.
        val dialogMaxHeight: Int = if (activity == null) {
            0
        } else {
            val dimens = DesignUtil.getDisplayMetrics(activity)
            val windowHeight = dimens.heightPixels
            val dialogMinPadding = resources.getDimension(R.dimen.ujet_dialog_top_margin).toInt()
            windowHeight - dialogMinPadding
        }
        val dialogBuilder = createPresenter().apply {
            layoutResId = R.layout.ujet_dialog_screenshot_preview
        }.setTitle(R.string.ujet_screenshot_title).apply {
            message = getString(R.string.ujet_screenshot_preview_description)
            themeResId = dialogMaxHeight
            gravity = Gravity.CENTER
        }.setCancelable(false)

        val dialog = dialogBuilder.create()

        dialog.findViewById<FancyButton>(R.id.retake).apply {
            applyInvertedStyle(this)
            setOnClickListener { v -> onRetakeClick(v) }
        }

        dialog.findViewById<FancyButton>(R.id.send).apply {
            applyPrimaryStyle(this)
            setOnClickListener { v -> onSendClick(v) }
        }
        // Kept so that showImage and setSaveEnabled can reach the image, and set to null in
        // onDestroyView so it does not outlive the view.
        screenshotView = dialog.findViewById(R.id.screenshot)
        return dialog
    }

    override fun closeDialog() {
        val p = presenter ?: return
        SmartActionManager.cancelAgentRequest("photo")
        if (p.view.isActive()) {
            p.view.close()
        }
        // The bitmap is recycled after closing and its reference is dropped, so it must not be
        // drawn again.
        p.screenshot?.apply { recycle() }
        p.screenshot = null
    }

    override fun showImage(bitmap: Bitmap?) {
        screenshotView?.setImageBitmap(bitmap)
    }

    override fun setSaveEnabled(saveEnabled: Boolean) {
        val view = screenshotView ?: return
        // Uses INVISIBLE rather than GONE, so the image keeps its layout space while hidden.
        view.visibility = if (saveEnabled) View.VISIBLE else View.INVISIBLE
    }

    override fun close() {
        dismiss()
        val context = activity?.applicationContext ?: return
        LocalRepository.getInstance(context, SessionManager.configuration)
            .clearOngoingSmartAction()
    }

    /**
     * Scans the parent manager's fragments in list order and returns the first in-call, chat,
     * in-app IVR or scheduled-call fragment, or null when none is present.
     */
    override fun getFirstFragment(): Fragment? {
        for (fragment in parentFragmentManager.fragments) {
            if (fragment is InCallFragment ||
                fragment is ChatFragment ||
                fragment is InAppIvrCallDialogFragment ||
                fragment is ScheduledCallDialogFragment
            ) {
                return fragment
            }
        }
        return null
    }

    override fun getCurrentFragment(): Fragment? {
        val fragments = parentFragmentManager.fragments
        // Returns the last fragment in the manager's list, or null when the list is empty.
        return if (fragments.size == 0) null else fragments[fragments.size - 1]
    }

    override fun isActive(): Boolean {
        return isAdded
    }

    override fun onRetry() {
        activity?.finish()
    }

    override fun onResume() {
        super.onResume()
        presenter?.attach()
    }

    override fun onDestroy() {
        // The shared unlock watcher is cleared only when a presenter was created.
        if (presenter != null) {
            SmartActionManager.screenUnlockWatcher = null
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        screenshotView = null
    }

    private fun onSendClick(view: View) {
        val p = presenter ?: return

        // The flag is set before any other work and is never reset here, so every later tap on
        // Send in this dialog is ignored.
        if (p.isCapturing) {
            Logger2.debug("Already sent a screenshot")
            return
        }

        p.isCapturing = true

        val image = p.screenshot
        // When the bitmap is missing, it takes the same steps as closeDialog: cancel the request,
        // close the view and drop the reference.
        if (image == null) {
            Logger2.warning("Can't send empty screenshot")
            SmartActionManager.cancelAgentRequest("photo")
            if (p.view.isActive()) {
                p.view.close()
            }
            p.screenshot?.apply { recycle() }
            p.screenshot = null
            return
        }

        // Without a media store the method returns here, and isCapturing stays true.
        val store = p.mediaStore ?: return
        val acceptStatuses = listOf(MediaFile.Status.Selected, MediaFile.Status.Pending)
        val type = MediaFile.Type.Photo
        store.loadFiles()
        // Only attach while fewer than 4 photos are selected or pending
        if (4 > store.filesByStatusesAndType(acceptStatuses, type).size) {
            // The next id goes into the temporary file prefix; for example, id 5 gives "photo_5_".
            // The same id is passed with the Screenshot type.
            val id = store.nextId
            val file =
                FileUtil.saveTempImage(store.appContext.cacheDir, "photo_" + id + "_", image)
            // On success the method returns here. If saving fails or four photos are already
            // queued, it falls through and cancels the screen unlock watcher.
            if (file != null) {
                store.loadImageThumbnail(file, null, id, MediaFile.Type.Screenshot, 1, false)
                return
            }
        }
        SmartActionManager.cancelScreenUnlockWatcher()

    }

    /**
     * Finishes the activity through onRetry when the view is active. It then replaces any pending
     * timer with a new one that runs CommunicationActivityTimerTask after 1000 ms.
     */
    private fun onRetakeClick(view: View) {
        val p = presenter ?: return
        if (p.view.isActive()) {
            p.view.onRetry()
        }
        SmartActionManager.smartActionTimer?.cancel()
        SmartActionManager.smartActionTimer = null
        SmartActionManager.smartActionTimer = Timer().also {
            it.schedule(CommunicationActivityTimerTask(), 1000)
        }
    }
}
