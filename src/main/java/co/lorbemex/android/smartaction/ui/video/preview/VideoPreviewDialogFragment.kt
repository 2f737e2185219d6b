/*
 * Shows a picked video in a non-cancelable dialog and lets the user send it, remove it, pick
 * another or abandon the video smart action. The fragment serves as the view for a
 * MediaUploadPresenter built in onCreate with this fragment passed in; onCreateDialog inflates the
 * layout and wires the buttons, and onResume asks the presenter for the preview. Click handlers
 * act through presenter.view and check isActive before touching UI. Sending marks the current
 * media Pending in the upload repository; cancelling removes the videos, cancels the agent request
 * and closes the task.
 */
package co.lorbemex.android.smartaction.ui.video.preview

import android.app.Dialog
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.annotation.Keep
import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.Analytics2
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.SmartActionManager
import co.lorbemex.android.MediaUploadPresenter
import co.lorbemex.android.R
import co.lorbemex.android.VideoPreviewView
import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.smartaction.ui.host.SmartActionActivity
import co.lorbemex.android.smartaction.ui.video.source.VideoSourceDialogFragment
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.style.UjetViewStyler
import co.lorbemex.android.ui.util.DesignUtil

class VideoPreviewDialogFragment @Keep constructor() : BaseDialogFragment(), VideoPreviewView {
    /**
     * Stays null until onCreate finds an activity; every handler returns early while it is null.
     */
    var presenter: MediaUploadPresenter? = null
    /**
     * These three views are looked up in onCreateDialog and cleared in onDestroyView.
     */
    var previewImage: ImageView? = null
    var sendButton: FancyButton? = null
    var cancelButton: ImageButton? = null

    /**
     * Turns the main button into a cancel button by relabelling it and replacing its listener with
     * onCancelClick, so after a removal it abandons the action instead of sending. Does nothing
     * while detached, since the label needs the activity.
     */
    override fun setupCancelButton() {
        val activity = activity ?: return

        sendButton?.text = activity.getString(R.string.ujet_common_cancel)
        sendButton?.setOnClickListener { this@VideoPreviewDialogFragment.onCancelClick(it) }
    }

    /**
     * Runs the same steps as onCancelClick, so closing the dialog from the presenter also cancels
     * the video request.
     */
    override fun closeDialog() {
        val presenter = presenter ?: return

        SmartActionManager.cancelAgentRequest("video")

        presenter.removeVideos()
        SmartActionManager.notifySmartActionsChanged()

        if (presenter.view.isActive()) {
            presenter.view.close()
        }
    }

    override fun showPreview(filePath: String?, description: String?) {
        // A null or empty path hides both the remove button and the image, which is the state
        // onRemoveClick leaves behind.
        if (filePath.isNullOrEmpty()) {
            cancelButton?.visibility = View.GONE
            previewImage?.visibility = View.GONE
            return
        } else {
            cancelButton?.visibility = View.VISIBLE
            previewImage?.visibility = View.VISIBLE
            previewImage?.contentDescription = description
        }

        // The drawable is decoded straight from the file path on the calling thread.
        val image = BitmapDrawable(resources, filePath)

        previewImage?.setImageDrawable(image)
    }

    /**
     * Dismisses first; the task is closed only when the host is a SmartActionActivity, but the
     * ongoing smart action is cleared for any attached activity.
     */
    override fun close() {
        dismiss()

        val activity = activity ?: return

        when (activity) {
            is SmartActionActivity -> {
                ActivityUtils.closeTask(activity)
            }
        }

        val provider = SmartActionManager.lazyPushEventProvider
        val appContext = activity.applicationContext

        SmartActionManager.clearOngoingSmartAction2(appContext)
    }

    /**
     * Handlers check this so no UI work is done after the fragment is removed.
     */
    override fun isActive(): Boolean {
        return isAdded
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = activity
        // Without an activity the dialog is dismissed and presenter stays null, leaving every
        // button inert.
        if (activity == null) {
            dismiss()
            return
        }

        val uploadRepository = UjetInternal.getCurrentUploadRepository(activity)
        presenter = MediaUploadPresenter(uploadRepository, this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = createPresenter().apply {
            layoutResId = R.layout.ujet_dialog_video_preview
        }.setTitle(
            R.string.ujet_video_title
        ).apply {
            // The message is resolved with the resources of the builder's host activity
            message = parent.activity!!.resources.getString(R.string.ujet_video_preview_description)

            val activity = this@VideoPreviewDialogFragment.activity
            themeResId = if (activity == null) {
                0
            } else {
                val topMargin = this@VideoPreviewDialogFragment.resources
                    .getDimension(R.dimen.ujet_dialog_top_margin).toInt()
                ((DesignUtil.getDisplayMetrics(activity).heightPixels - topMargin) / 1.0f).toInt()
            }
            gravity = Gravity.CENTER
        }.setCancelable(
            false
        ).create()

        // This button removes the video, not the action; its spoken description reuses the
        // attachment-removal string.
        cancelButton = dialog.findViewById(R.id.cancel_button)
        cancelButton?.let {
            it.contentDescription =
                getString(R.string.ujet_email_attachments_remove_alert_message)
            it.setOnClickListener { this@VideoPreviewDialogFragment.onRemoveClick(it) }
        }

        previewImage = dialog.findViewById(R.id.video_preview)

        val selectAgainButton: FancyButton = dialog.findViewById(R.id.select_again)
        applyInvertedStyle(selectAgainButton)
        selectAgainButton.setOnClickListener { this@VideoPreviewDialogFragment.onSelectAgainClick(it) }

        sendButton = dialog.findViewById(R.id.send)
        sendButton?.let { UjetViewStyler.stylePrimaryButton(ujetStyle, it) }
        sendButton?.setOnClickListener { this@VideoPreviewDialogFragment.onSendClick(it) }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()

        previewImage = null
        sendButton = null
        cancelButton = null
    }

    /**
     * Runs on every resume, so the preview is redrawn whenever the fragment returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()

        presenter?.showMediaPreview()
    }

    override fun showVideoSourceDialog() {
        val dialog = VideoSourceDialogFragment()
        val fragmentManager = fragmentManager
        // The swap happens only while added; dismissing and committing both tolerate state loss,
        // so it still runs after state has been saved.
        if (isAdded && fragmentManager != null) {
            dismissAllowingStateLoss()

            val transaction = fragmentManager.beginTransaction()
            transaction.add(dialog, "VideoSourceDialogFragment")
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Keeps the dialog open, hides the preview and converts the send button into cancel.
     */
    private fun onRemoveClick(v: View) {
        val presenter = presenter ?: return

        presenter.removeVideos()

        if (presenter.view.isActive()) {
            presenter.view.showPreview(null, null)
            presenter.view.setupCancelButton()
        }
    }

    /**
     * The current video is removed before the source picker replaces this dialog.
     */
    private fun onSelectAgainClick(v: View) {
        val presenter = presenter ?: return

        presenter.removeVideos()

        if (presenter.view.isActive()) {
            presenter.view.showVideoSourceDialog()
        }
    }

    private fun onCancelClick(v: View) {
        val presenter = presenter ?: return

        // Cancelling notifies listeners after removal so they see the video gone.
        SmartActionManager.cancelAgentRequest("video")

        presenter.removeVideos()
        SmartActionManager.notifySmartActionsChanged()

        if (presenter.view.isActive()) {
            presenter.view.close()
        }
    }

    private fun onSendClick(v: View) {
        val presenter = presenter ?: return

        val uploadRepository = presenter.uploadRepository
        // Files are loaded before the status change and saved after it, so the Pending status is
        // persisted; a null current media is skipped by the safe call.
        if (uploadRepository != null) {
            val mediaList = listOf(presenter.currentMedia)
            val status = MediaFile.Status.Pending
            uploadRepository.loadFiles()
            for (file in mediaList) {
                file?.status = status
            }
            uploadRepository.saveFiles()
        }

        // The analytics event is sent even when there is no repository and nothing was marked.
        Analytics2.sendMedia(
            MediaFile.Type.Video,
            false,
            SmartActionManager.smartActionUi
        )

        if (presenter.view.isActive()) {
            presenter.view.close()
        }
    }
}
