package co.lorbemex.android.smartaction.ui.video.source

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.media.CamcorderProfile
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.Keep

import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.ChatView2
import co.lorbemex.android.Logger2
import co.lorbemex.android.MaterialCameraConfig
import co.lorbemex.android.PermissionUtils
import co.lorbemex.android.R
import co.lorbemex.android.RequestType
import co.lorbemex.android.SessionManager
import co.lorbemex.android.SmartActionManager
import co.lorbemex.android.UploadPresenter
import co.lorbemex.android.VideoSelectCallback
import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.smartaction.ui.host.SmartActionActivity
import co.lorbemex.android.smartaction.ui.video.preview.VideoPreviewDialogFragment
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.style.UjetViewStyler

import java.io.File

/**
 * The video source of an agent's video request: record a video with the in-app camera or pick one
 * from the library. A chosen video is added to the upload repository and the preview dialog
 * ([VideoPreviewDialogFragment]) takes over; cancelling drops the request and its pending videos.
 * The counterpart of the photo source dialog.
 */
class VideoSourceDialogFragment @Keep constructor() : BaseDialogFragment(), ChatView2 {
    private var presenter: UploadPresenter? = null
    private var recordButton: FancyButton? = null
    private var libraryButton: FancyButton? = null

    override fun isActive(): Boolean {
        return isAdded
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = context ?: return
        presenter = UploadPresenter(
            UjetInternal.getCurrentUploadRepository(context),
            this,
            SessionManager.useCaseHandler,
            SessionManager.createSyncTask(context)
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The agent's own text for the request is preferred, as for photos.
        var title = SmartActionManager.getSmartActionDescription(RequestType.VIDEO)
        if (title.isNullOrEmpty()) {
            title = context?.getString(R.string.ujet_video_title)
        }
        var description = SmartActionManager.getSmartActionTitle(RequestType.VIDEO)
        if (description.isNullOrEmpty()) {
            description = context?.getString(R.string.ujet_video_source_description)
        }

        val builder = createPresenter()
        builder.layoutResId = R.layout.ujet_dialog_video_source
        builder.title = title
        builder.message = description
        builder.themeResId = ViewGroup.LayoutParams.WRAP_CONTENT
        builder.gravity = Gravity.CENTER
        // Closes only through its buttons, so a request is never left without an answer.
        val dialog = builder.setCancelable(false).create()

        val descriptionView = dialog.findViewById<TextView>(R.id.description)
        if (!description.isNullOrEmpty()) {
            descriptionView.visibility = View.VISIBLE
            UjetViewStyler.overrideTypeface(ujetStyle, descriptionView)
            UjetViewStyler.styleSecondaryText(ujetStyle, descriptionView)
            descriptionView.text = description
        } else {
            descriptionView.visibility = View.GONE
        }

        dialog.findViewById<ImageView>(R.id.icon).setColorFilter(ujetStyle.colorPrimary)

        libraryButton = dialog.findViewById<FancyButton>(R.id.select_library).also { button ->
            applyPrimaryStyle(button)
            button.setOnClickListener { if (isAdded) selectFromLibrary() }
        }
        recordButton = dialog.findViewById<FancyButton>(R.id.record_video).also { button ->
            applyPrimaryStyle(button)
            button.setOnClickListener { if (isAdded) recordVideo() }
        }
        return dialog
    }

    override fun closeDialog() {
        // Cancelling drops the agent's request and any video not yet sent, then closes.
        presenter?.deletePendingVideos()
    }

    private fun selectFromLibrary() {
        val context = activity ?: return
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "video/*"
        if (intent.resolveActivity(context.packageManager) != null) {
            startActivityForResult(intent, REQUEST_CODE_SELECT_LIBRARY)
        } else {
            Toast.makeText(context, "No apps are available for getting a video", Toast.LENGTH_LONG).show()
            Logger2.warning("No apps are available for getting a video")
        }
    }

    private fun recordVideo() {
        val context = activity ?: return
        // The camera starts once the permission is granted (onRequestPermissionsResult).
        if (!PermissionUtils.hasCameraPermissions(context)) {
            PermissionUtils.requestCameraPermissions(this)
            return
        }

        val folder = File(context.cacheDir, "UjetVideos")
        val isDirectoryCreated = if (folder.exists()) {
            folder.isDirectory || folder.delete() && folder.mkdirs()
        } else {
            folder.mkdirs()
        }
        if (!isDirectoryCreated) {
            Toast.makeText(context, "Can't create a directory to save a video", Toast.LENGTH_LONG).show()
            Logger2.warning("Can't create a directory to save a video")
            return
        }

        val profile = listOf(
            CamcorderProfile.QUALITY_720P,
            CamcorderProfile.QUALITY_480P,
            CamcorderProfile.QUALITY_1080P,
            CamcorderProfile.QUALITY_HIGH
        ).firstOrNull { CamcorderProfile.hasProfile(it) }?.let { CamcorderProfile.get(it) }
        if (profile == null) {
            Toast.makeText(context, "There is no available Camcorder profile", Toast.LENGTH_LONG).show()
            Logger2.warning("There is no available Camcorder profile")
            return
        }

        val camera = MaterialCameraConfig(this)
        camera.saveDir = folder.absolutePath
        camera.showPortraitWarning = false
        camera.videoFrameRate = profile.videoFrameRate
        camera.qualityProfile = profile.quality
        camera.videoPreferredHeight = profile.videoFrameHeight
        camera.videoPreferredAspect = profile.videoFrameWidth / profile.videoFrameHeight.toFloat()
        camera.maxAllowedFileSize = MAX_SIZE_BYTES
        camera.startForResult(REQUEST_CODE_RECORD_VIDEO)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            Logger2.info("No video was chosen")
            return
        }
        when (requestCode) {
            // The in-app camera returns the recorded file as the URI's path.
            REQUEST_CODE_RECORD_VIDEO -> addVideo(data?.data?.path, true)
            REQUEST_CODE_SELECT_LIBRARY -> addVideo(copyToCache(data?.data), false)
        }
    }

    private fun addVideo(path: String?, fromCamera: Boolean) {
        val presenter = presenter ?: return
        if (TextUtils.isEmpty(path)) {
            Logger2.warning("The chosen video has no file")
            onVideoSelectFailed()
            return
        }
        val context = context ?: return
        showProgress()
        val selectCallback = VideoSelectCallback(presenter)
        UjetInternal.getCurrentUploadRepository(context).addVideoFromFile(path!!, null, fromCamera,
            object : TaskCallback<Int> {
                override fun onTaskSuccess(result: Int) {
                    selectCallback.onTaskSuccess(result)
                }

                override fun onTaskFailure() {
                    selectCallback.onTaskFailure()
                }
            })
    }

    /**
     * A picked video may live behind a content URI only; it is copied to the cache so the upload
     * has a file.
     */
    private fun copyToCache(uri: Uri?): String? {
        val context = context ?: return null
        uri ?: return null
        return try {
            val file = File.createTempFile("ujet_video_", ".mp4", context.cacheDir)
            context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { output -> input.copyTo(output) }
            } ?: return null
            file.absolutePath
        } catch (e: Exception) {
            Logger2.warning("Failed to copy the selected video: %s", e.message)
            null
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 3) {
            val context = activity ?: return
            if (PermissionUtils.hasCameraPermissions(context)) {
                recordVideo()
            } else {
                // Without the camera the request can't be answered by recording; it is dropped.
                presenter?.deletePendingVideos()
            }
        }
    }

    /**
     * The chosen video was added: the preview dialog takes over.
     */
    override fun onVideoSelected() {
        showHome()
    }

    override fun onVideoSelectFailed() {
        showErrorMessage()
    }

    override fun showHome() {
        val fragmentManager = fragmentManager
        if (isAdded && fragmentManager != null) {
            dismissAllowingStateLoss()
            fragmentManager.beginTransaction()
                .add(VideoPreviewDialogFragment(), "VideoPreviewDialogFragment")
                .commitAllowingStateLoss()
        }
    }

    override fun showTitle(title: String) {
        dialog?.setTitle(title)
    }

    /**
     * The dialog is always dismissed and the smart action finished: the host task is closed if it
     * is a SmartActionActivity, and the ongoing smart action is cleared.
     */
    override fun close() {
        dismissAllowingStateLoss()
        val baseActivity = activity ?: return
        if (baseActivity is SmartActionActivity) {
            ActivityUtils.closeTask(baseActivity)
        }
        SmartActionManager.clearOngoingSmartAction2(baseActivity.applicationContext)
    }

    /**
     * While a video is being added, neither source can be chosen again.
     */
    override fun showProgress() {
        recordButton?.isEnabled = false
        libraryButton?.isEnabled = false
    }

    override fun showErrorMessage() {
        recordButton?.isEnabled = true
        libraryButton?.isEnabled = true
        val context = context ?: return
        Toast.makeText(context, R.string.ujet_video_select_error_android, Toast.LENGTH_LONG).show()
    }

    // No text input or list in this dialog.
    override fun hideKeyboard() {
    }

    override fun scrollToBottom() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recordButton = null
        libraryButton = null
    }

    companion object {
        private const val REQUEST_CODE_SELECT_LIBRARY = 11021
        private const val REQUEST_CODE_RECORD_VIDEO = 11022
        /**
         * The size limit of a recorded video, as for photos.
         */
        private const val MAX_SIZE_BYTES = 2000000L
    }
}
