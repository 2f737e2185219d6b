package io.mitavik.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsHub
import app.analytics.AnalyticsSink

/**
 * Base of the app's screens.
 */
open class BaseScreenFragment : IdlingFragment() {

    /** Where the screens log their analytics events: the app's hub of every registered sink. */
    val analyticsLogger: AnalyticsSink = AnalyticsHub

    /** Runs [onBack] instead of the default back handling while this screen's view exists. */
    fun addSystemBackPressCallback(onBack: () -> Unit) {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { onBack() }
    }

    /** Hides the soft keyboard from the focused view of [activity], if any. */
    fun hideKeyboard(activity: Activity?) {
        val focused = activity?.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(focused.windowToken, 0)
    }

    fun interface PermissionGrantedListener {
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
