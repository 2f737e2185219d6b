package io.mitavik.ui.fragment

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * Base of the app's screens.
 */
open class BaseScreenFragment : IdlingFragment() {

    interface PermissionGrantedListener {
        fun onPermissionGranted()
    }

    private var cameraPermissionListener: PermissionGrantedListener? = null

    private val cameraPermissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) cameraPermissionListener?.onPermissionGranted()
            cameraPermissionListener = null
        }

    /**
     * Runs [listener] at once when the camera permission is held; otherwise asks for it and runs
     * [listener] when granted.
     */
    fun requestCameraPermissionAndDo(listener: PermissionGrantedListener) {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted()
        } else {
            cameraPermissionListener = listener
            cameraPermissionRequest.launch(Manifest.permission.CAMERA)
        }
    }
}
