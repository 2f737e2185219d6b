/*
 * Shows a dialog that lets the user supply photos for a smart-action request, either picked
 * through a gallery app or taken with an in-app camera, with the system camera as a fallback when
 * the in-app one returns an error. The presenter built in onCreate holds the upload repository,
 * and the dialog's buttons reach onRetry and onClose through the presenter's view.
 * onActivityResult routes each result to the presenter by request code. closeDialog later either
 * hands over to the selected-photos dialog or cancels the request and discards selections. Pending
 * capture paths, the uri and the presenter's pending count go through the instance-state bundle so
 * a capture survives recreation.
 */
package co.lorbemex.android.smartaction.ui.photo.source

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.media.CamcorderProfile
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.Keep
import androidx.core.content.FileProvider

import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.RequestType
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.SmartActionManager
import co.lorbemex.android.CallScreenView
import co.lorbemex.android.CountingCallback
import co.lorbemex.android.Logger2
import co.lorbemex.android.MaterialCameraConfig
import co.lorbemex.android.PermissionUtils
import co.lorbemex.android.R
import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.smartaction.ui.host.SmartActionActivity
import co.lorbemex.android.smartaction.ui.photo.selected.PhotoSelectedDialogFragment
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.style.UjetViewStyler

import java.io.File
import java.io.IOException

class PhotoSourceDialogFragment @Keep constructor() : BaseDialogFragment(), CallScreenView {
    /**
     * Stays null when onCreate runs without a context, so every use checks for null and the
     * buttons then do nothing.
     */
    private var presenter: CountingCallback? = null
    /**
     * These three are set only when the system camera fallback is launched. A successful camera
     * result clears the uri and path but leaves the original name.
     */
    private var photoUri: Uri? = null
    private var photoPath: String? = null
    private var photoOriginalPath: String? = null
    /**
     * Read from saved state before onCreate builds the presenter, then passed to it. On save it is
     * taken from the presenter's pendingCount, not from this field.
     */
    private var convertingPhotoCount = 0

    /**
     * If the repository holds at least one selected photo, this dismisses without ending the smart
     * action and opens the selected-photos dialog. Otherwise, including when the repository is
     * null or has zero selected photos, it cancels the agent request, discards selected photos and
     * ends the smart action through setEnabled(true). For example, with two selected photos it
     * takes the first path and returns early.
     */
    override fun closeDialog() {
        val presenter = presenter ?: return
        val repository = presenter.intentDispatcherInterface
        if (repository != null) {
            val selected = MediaFile.Status.Selected
            val photo = MediaFile.Type.Photo
            val selectedPhotoFiles = repository.filesByStatusAndType(selected, photo)
            val selectedImageCount = selectedPhotoFiles.size
            if (selectedImageCount > 0) {
                if (presenter.view.isActive()) {
                    // Passing false makes setEnabled only dismiss, so the ongoing smart action
                    // survives for the next dialog.
                    presenter.view.setEnabled(false)
                    presenter.view.onConnected()
                }
                return
            }
        }

        SmartActionManager.cancelAgentRequest("photo")

        repository?.discardAll(MediaFile.Status.Selected, MediaFile.Type.Photo)

        if (presenter.view.isActive()) {
            presenter.view.setEnabled(true)
        }
    }

    /**
     * Swaps this dialog for the selected-photos dialog, tagged with that class's simple name. The
     * state-loss variants let this run after state is saved without throwing. If the fragment is
     * detached or has no manager, nothing happens.
     */
    override fun onConnected() {
        val fragment = PhotoSelectedDialogFragment()

        val fragmentManager = fragmentManager
        if (isAdded && fragmentManager != null) {
            dismissAllowingStateLoss()
            fragmentManager.beginTransaction()
                .add(fragment, PhotoSelectedDialogFragment::class.java.simpleName)
                .commitAllowingStateLoss()
        }
    }

    /**
     * A null bundle resets the three photo fields to null but leaves convertingPhotoCount
     * untouched. A bundle without the count key yields 0. Several lifecycle callbacks call this
     * with the same bundle, so repeated calls give the same values.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        photoPath = savedInstanceState?.getString(KEY_PHOTO_PATH)
        photoUri = savedInstanceState?.getParcelable(KEY_PHOTO_URI)
        photoOriginalPath = savedInstanceState?.getString(KEY_PHOTO_ORIGINAL_PATH)
        savedInstanceState?.apply {
            convertingPhotoCount = getInt(KEY_CONVERTING_PHOTO_COUNT)
        }
    }

    /**
     * Requests camera permissions only when they are missing. The answer arrives in
     * onRequestPermissionsResult.
     */
    override fun onDisconnected() {
        val context = activity ?: return
        if (PermissionUtils.hasCameraPermissions(context)) {
            return
        }
        PermissionUtils.requestCameraPermissions(this)
    }

    /**
     * Every callback made through presenter.view is guarded by this check, so a detached fragment
     * ignores them.
     */
    override fun isActive(): Boolean {
        return isAdded
    }

    /**
     * Opens a content picker for any image type and allows multiple selections. resolveActivity is
     * checked first because starting an intent that no app handles would throw. Otherwise the user
     * gets a toast and a warning is logged.
     */
    override fun onRetry() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"

        val context = activity ?: return
        val componentActivity = intent.resolveActivity(context.packageManager)
        if (componentActivity != null) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            startActivityForResult(intent, REQUEST_CODE_SELECT_LIBRARY)
        } else {
            Toast.makeText(
                context, "No apps are available for getting a photo",
                Toast.LENGTH_LONG
            ).show()
            Logger2.warning("No apps are available for getting a photo")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        restoreState(savedInstanceState)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Library picks and in-app camera captures both reach the presenter as the returned
        // intent. The system camera instead reports through the file path recorded before launch.
        when (requestCode) {
            REQUEST_CODE_SELECT_LIBRARY -> if (resultCode == Activity.RESULT_OK) {
                presenter?.handleIntentResult(data)
            }
            REQUEST_CODE_TAKE_PHOTO -> if (resultCode == Activity.RESULT_OK) {
                presenter?.handleIntentResult(data)
            } else {
                // A cancelled in-app camera returns nothing or no error extra, and that case ends
                // silently. Only a reported error triggers the system camera fallback.
                if (data == null) return
                if (!data.hasExtra("mcam_error")) return

                val context = activity ?: return
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

                // Each branch produces exactly one toast, which is shown after the branch ends.
                val toast: Toast = if (intent.resolveActivity(context.packageManager) != null) {
                    val photoFile = try {
                        // The temp file lives in the app's external pictures directory. An
                        // IOException from creating it leads to the "no apps" toast instead of a
                        // launch.
                        @Suppress("DEPRECATION") val externalFilesDir =
                            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                        @Suppress("DEPRECATION")
                        File.createTempFile("ujet_photo_0", ".jpg", externalFilesDir)
                    } catch (e: IOException) {
                        null
                    }

                    if (photoFile != null) {
                        // The file is exposed as a content uri through a FileProvider whose
                        // authority is built from this app's package name, because camera apps
                        // cannot write to the raw file path.
                        @Suppress("DEPRECATION")
                        val photoUri = FileProvider.getUriForFile(
                            context,
                            String.format("%s.ujet.fileprovider", context.packageName),
                            photoFile
                        )
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)

                        // Read and write access is granted to every activity matching the capture
                        // intent, so whichever camera app the user chooses can write the photo.
                        val resInfoList = context.packageManager.queryIntentActivities(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )
                        for (resolveInfo in resInfoList) {
                            val packageName = resolveInfo.activityInfo.packageName
                            @Suppress("DEPRECATION")
                            context.grantUriPermission(
                                packageName,
                                photoUri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )
                        }

                        // These are recorded before launching so the result branch can pass them
                        // on, and so onSaveInstanceState keeps them while the uri is non-null.
                        this.photoUri = photoUri
                        photoPath = @Suppress("DEPRECATION") photoFile.absolutePath
                        photoOriginalPath = photoFile.name
                        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO_VIA_CAMERA)

                        // The toast built here uses the camera-failure string resource and is
                        // shown right after the system camera starts.
                        Toast.makeText(
                            context, R.string.ujet_photo_fail_to_open_camera_android,
                            Toast.LENGTH_LONG
                        )
                    } else {
                        Toast.makeText(
                            context, "No apps are available for taking a photo",
                            Toast.LENGTH_LONG
                        )
                    }
                } else {
                    Toast.makeText(
                        context, "No apps are available for taking a photo",
                        Toast.LENGTH_LONG
                    )
                }

                toast.show()
            }
            REQUEST_CODE_TAKE_PHOTO_VIA_CAMERA -> {
                // After a successful capture, the uri and path are cleared so they are no longer
                // saved. A cancelled capture leaves them set.
                if (resultCode == Activity.RESULT_OK) {
                    presenter?.handleCameraResult(photoPath, photoOriginalPath)
                    photoUri = null
                    photoPath = null
                }
            }
        }
    }

    /**
     * State is restored before the presenter is built so the saved pending count is passed into
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreState(savedInstanceState)
        val context = context ?: return
        val repo = UjetInternal.getCurrentUploadRepository(context)
        presenter = CountingCallback(this, repo, convertingPhotoCount)
    }

    /**
     * With a presenter and an ongoing agent request, the title is the generic photo title.
     * Otherwise it comes from the smart action's PHOTO description, falling back to the send-media
     * string when that is null or empty. The message uses the smart action's PHOTO title, with its
     * own fallback.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view1 = presenter

        var title: String? = null
        if (view1 != null && SmartActionManager.localRepository.isOngoingSmartActionAgentRequest) {
            title = context?.getString(R.string.ujet_photo_title)
        } else {
            title = if (presenter != null) SmartActionManager.getSmartActionDescription(RequestType.PHOTO) else null
            if (title == null || title.isEmpty()) {
                title = context?.getString(R.string.ujet_in_app_ivr_call_send_media_photo)
            }
        }

        var description: String? = null
        description = if (presenter != null) SmartActionManager.getSmartActionTitle(RequestType.PHOTO) else null

        if (description == null || description.isEmpty()) {
            description = context?.getString(R.string.ujet_photo_description)
        }

        // The builder is marked not cancelable, so the dialog closes only through the code paths
        // in this class.
        val builder = createPresenter()
        builder.layoutResId = R.layout.ujet_dialog_photo_source
        builder.title = title
        builder.message = description
        builder.themeResId = ViewGroup.LayoutParams.WRAP_CONTENT
        builder.gravity = Gravity.CENTER

        val dialog = builder.setCancelable(false).create()

        val descriptionTxtV = dialog.findViewById<TextView>(R.id.description)
        // The description view is hidden only when both the smart action text and the fallback
        // string gave nothing.
        if (description != null && description.isNotEmpty()) {
            descriptionTxtV.visibility = View.VISIBLE
            val ujetStyle = ujetStyle
            UjetViewStyler.overrideTypeface(ujetStyle, descriptionTxtV)
            UjetViewStyler.styleSecondaryText(ujetStyle, descriptionTxtV)
            descriptionTxtV.text = description
        } else {
            descriptionTxtV.visibility = View.GONE
        }

        val iconView = dialog.findViewById<ImageView>(R.id.icon)
        iconView.setColorFilter(ujetStyle.colorPrimary)

        val library = dialog.findViewById<FancyButton>(R.id.select_library)
        applyPrimaryStyle(library)
        // The library button ends in onRetry and the take-photo button in onClose, each only while
        // the fragment is attached and the view reports active.
        library.setOnClickListener {
            if (isAdded) {
                val presenter = presenter
                if (presenter != null) {
                    if (presenter.view.isActive()) presenter.view.onRetry()
                }
            }
        }

        val photo = dialog.findViewById<FancyButton>(R.id.take_photo)
        applyPrimaryStyle(photo)
        photo.setOnClickListener {
            if (isAdded) {
                val presenter = presenter
                if (presenter != null) {
                    if (presenter.view.isActive()) presenter.view.onClose()
                }
            }
        }

        restoreState(savedInstanceState)

        return dialog
    }

    /**
     * The shared unlock watcher is cleared only when a presenter was created.
     */
    override fun onDestroy() {
        if (presenter != null) {
            SmartActionManager.screenUnlockWatcher = null
        }
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // For request code 3 only: if camera permission is still missing after the user answers,
        // the request is cancelled, selected photos are discarded and the smart action ends, the
        // same as closeDialog's cancel path.
        if (requestCode == 3) {
            val context = activity ?: return
            if (!PermissionUtils.hasCameraPermissions(context)) {
                val presenter = presenter
                if (presenter != null) {
                    SmartActionManager.cancelAgentRequest("photo")
                    presenter.intentDispatcherInterface?.discardAll(MediaFile.Status.Selected, MediaFile.Type.Photo)
                    if (presenter.view.isActive()) presenter.view.setEnabled(true)
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the picker or a camera app.
        presenter?.showPage()
    }

    override fun onSaveInstanceState(outState: Bundle) {

        // The captured photo's path and uri are only saved while a camera capture is pending.
        if (null != photoUri) {
            outState.putString(KEY_PHOTO_PATH, photoPath)
            outState.putParcelable(KEY_PHOTO_URI, photoUri)
        }
        // The pending count is written only when a presenter exists. The original name is written
        // every time, even when null.
        presenter?.let {
            outState.putInt(KEY_CONVERTING_PHOTO_COUNT, it.pendingCount)
        }
        outState.putString(KEY_PHOTO_ORIGINAL_PATH, photoOriginalPath)

        super.onSaveInstanceState(outState)
    }

    /**
     * Restores the same fields again once view state is back, so they also hold after any later
     * reset.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        restoreState(savedInstanceState)
    }

    override fun onClose() {
        val context = activity ?: return
        // If a plain file exists at this path, it is deleted and a directory is made in its place.
        // The flag is true only when a usable directory exists.
        val cameraDirectory = File(context.cacheDir, "UjetPictures")
        var isDirectoryCreated = if (cameraDirectory.exists()) {
            cameraDirectory.isDirectory || cameraDirectory.delete() && cameraDirectory.mkdirs()
        } else {
            cameraDirectory.mkdirs()
        }

        // Profiles are tried in the order 720p, 480p, 1080p, then HIGH. Failing those, the integer
        // quality constants from QUALITY_LOW through QUALITY_2160P are scanned and the first one
        // available is used.
        val navCamera: CamcorderProfile? = when {
            CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P) -> CamcorderProfile.get(
                CamcorderProfile.QUALITY_720P
            )
            CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P) -> CamcorderProfile.get(
                CamcorderProfile.QUALITY_480P
            )
            CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P) -> CamcorderProfile.get(
                CamcorderProfile.QUALITY_1080P
            )
            CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH) -> CamcorderProfile.get(
                CamcorderProfile.QUALITY_HIGH
            )
            else -> (CamcorderProfile.QUALITY_LOW..CamcorderProfile.QUALITY_2160P).firstNotNullOfOrNull { quality ->
                if (CamcorderProfile.hasProfile(quality)) {
                    CamcorderProfile.get(quality)
                } else {
                    null
                }
            }
        }
        if (navCamera == null) {
            Toast.makeText(context, "There is no available Camcorder profile", Toast.LENGTH_LONG)
                .show()
            Logger2.warning("There is no available Camcorder profile")
            return
        }
        val width = navCamera.videoFrameWidth
        val height = navCamera.videoFrameHeight

        if (isDirectoryCreated) {
            val builder = MaterialCameraConfig(this)
            builder.saveDir = cameraDirectory.absolutePath
            builder.maxAllowedFileSize = 2000000
            builder.qualityProfile = navCamera.quality
            builder.videoPreferredHeight = height
            // Converting to float avoids integer division. For example, 1280×720 gives about 1.78,
            // where integer division would give 1.
            builder.videoPreferredAspect = width / height.toFloat()
            builder.stillShot = true

            // The in-app camera's result comes back under REQUEST_CODE_TAKE_PHOTO, which
            // onActivityResult handles, including the fallback on error.
            builder.startForResult(REQUEST_CODE_TAKE_PHOTO)
        } else {
            Toast.makeText(
                context, "Can't create a directory to save a photo",
                Toast.LENGTH_LONG
            ).show()
            Logger2.warning("Can't create a directory to save a photo")
        }
    }

    /**
     * Always dismisses. With false it stops there. With true it also closes the task when hosted
     * by SmartActionActivity and clears the ongoing smart action through the application context.
     */
    override fun setEnabled(enabled: Boolean) {
        dismiss()
        if (!enabled) {
            return
        }
        val baseActivity = activity ?: return
        if (baseActivity is SmartActionActivity) {
            ActivityUtils.closeTask(baseActivity)
        }
        SmartActionManager.clearOngoingSmartAction2(baseActivity.applicationContext)
    }

    /**
     * Each of the three request codes picks a branch in onActivityResult, and the keys name the
     * entries in the saved instance state.
     */
    companion object {
        private const val REQUEST_CODE_SELECT_LIBRARY = 11001
        private const val REQUEST_CODE_TAKE_PHOTO_VIA_CAMERA = 11003
        private const val KEY_PHOTO_PATH = "photo_path"
        private const val KEY_PHOTO_ORIGINAL_PATH = "photo_original_path"
        private const val KEY_PHOTO_URI = "photo_uri"
        private const val REQUEST_CODE_TAKE_PHOTO = 11002
        private const val KEY_CONVERTING_PHOTO_COUNT = "converting_photo_count"
    }
}
