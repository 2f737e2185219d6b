package co.lorbemex.android

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object PermissionUtils {

    @JvmStatic
    fun hasAudioPermissions(context: Context?): Boolean {
        // Voice needs RECORD_AUDIO, and also BLUETOOTH_CONNECT from API 31, to match
        // requestAudioPermissions.
        val permissions = mutableListOf(Manifest.permission.RECORD_AUDIO)
        // BLUETOOTH_CONNECT is checked as well on API 31+.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions += Manifest.permission.BLUETOOTH_CONNECT
        }
        // A null context always yields false.
        return context != null && hasPermissions(context, permissions)
    }

    @JvmStatic
    fun hasNotificationPermission(context: Context): Boolean {
        // Below API 33 the notification permission is not a runtime permission, so it counts as
        // granted.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return hasPermissions(context, listOf(
                    Manifest.permission.POST_NOTIFICATIONS
            ))
        }
        return true
    }

    /**
     * Every listed permission must be granted. An empty list yields true.
     */
    fun hasPermissions(context: Context, permissions: List<String>) =
            permissions.all {
                PackageManager.PERMISSION_GRANTED ==
                        ContextCompat.checkSelfPermission(context, it)
            }

    /**
     * Checks if the camera and audio permissions have been granted.
     *
     * @param context the user visible Activity
     * @return True if all essential permissions have been granted.
     */
    @JvmStatic
    fun hasMediaPermissions(context: FragmentActivity): Boolean {

        // These checks must list the same permissions as the matching request methods, or a grant
        // never satisfies them.
        val permissions =
                mutableListOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

        // External storage read access is only needed up to API 28.
        if (Build.VERSION.SDK_INT <= 28) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        return hasPermissions(context, permissions)
    }

    /**
     * Checks if the camera permissions have been granted.
     *
     * @param context the user visible Activity
     * @return True if all essential permissions have been granted.
     */
    @JvmStatic
    fun hasCameraPermissions(context: FragmentActivity): Boolean {

        val permissions = mutableListOf(Manifest.permission.CAMERA)

        // External storage read access is only needed up to API 28.
        if (Build.VERSION.SDK_INT <= 28) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        return hasPermissions(context, permissions)
    }

    /**
     * Requests the audio and camera permissions.
     *
     * @param start the requesting fragment
     */
    @JvmStatic
    fun requestMediaPermissions(start: Fragment) {
        val permissions = mutableListOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)

        // External storage read access is only needed up to API 28.
        if (Build.VERSION.SDK_INT <= 28) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        // The fixed request code comes back in the fragment's permission result.
        start.requestPermissions(permissions.toTypedArray(), 4)
    }

    @JvmStatic
    fun requestAudioPermissions(start: Fragment, requestCode: Int) {
        val permissions = mutableListOf(Manifest.permission.RECORD_AUDIO)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions += Manifest.permission.BLUETOOTH_CONNECT
        }
        // Unlike the media and camera requests, the caller supplies this request code.
        start.requestPermissions(permissions.toTypedArray(), requestCode)
    }

    @JvmStatic
    fun requestCameraPermissions(start: Fragment) {
        val permissions = mutableListOf(Manifest.permission.CAMERA)

        // External storage read access is only needed up to API 28.
        if (Build.VERSION.SDK_INT <= 28) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        // Camera requests use a different fixed code from media requests, so their results can be
        // told apart.
        start.requestPermissions(permissions.toTypedArray(), 3)
    }
}
