package io.mitavik.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsHub
import app.analytics.AnalyticsSink

/**
 * Base of the app's screens.
 */
open class BaseScreenFragment : IdlingFragment() {

    /** Where the screens log their analytics events: the app's hub of every registered sink. */
    protected val analyticsLogger: AnalyticsSink = AnalyticsHub

    /** Hides the soft keyboard of [activity]'s focused window. */
    fun hideKeyboard(activity: Activity?) {
        val view = activity?.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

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
