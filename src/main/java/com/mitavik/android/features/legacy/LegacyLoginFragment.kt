/*
 * A startup screen that shows a boot layout and, on every resume, decides where to send the user.
 * If parkViewModel reports both a login and a token, it calls migrateLegacyToSSO. On success it
 * routes through StartupRouter; on failure it shows an error dialog and logs out. Otherwise it
 * routes at once. On Android 12 and later, the status bar is hidden when the view is created and
 * shown again in onStop.
 */
package com.mitavik.android.features.legacy

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.appcompat.app.AlertDialog
import app.navigation2.StartupRouter
import app.parking.notifications.NetworkUtils
import app.callbacks.SimpleCallback
import com.mitavik.android.client.R
import com.mitavik.android.client.fragment.AppBaseFragment
import io.mitavik.ui.testing.IdlingState

class LegacyLoginFragment : AppBaseFragment() {

    /**
     * Set once per instance. Below API 31 (S), the fragment inflates its own cold boot layout;
     * from S on, it uses the system splash layout.
     */
    private val isNotUsingSystemSplashScreen: Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.S

    private fun proceedWithLoading() {
        // Both checks must pass; a user who is logged in but has no token skips migration and is
        // routed directly.
        if (parkViewModel.isLoggedIn() && parkViewModel.hasPmAuthToken()) {
            // Marks the screen busy while the asynchronous migration runs; the error callback sets
            // it back to RESUMED.
            idlingState = IdlingState.WAITING
            parkViewModel.migrateLegacyToSSO(object : SimpleCallback {
                override fun onError(error: String) {
                    idlingState = IdlingState.RESUMED
                    showError(error)
                    logout()
                }

                override fun onSuccess() {
                    // The callback can arrive after the fragment has been removed, and routing
                    // then needs an attached fragment.
                    if (isAdded) {
                        goToDestination()
                    }
                }

            })
        } else {
            goToDestination()
        }
    }

    private fun showError(message: String) {
        context?.let { context ->
            val builder =
                AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert).apply {
                    setPositiveButton(R.string.dialog_button_ok) { di, which -> di.dismiss() }
                    // When there is no network, the given message is dropped in favour of a
                    // generic no-connection title and text.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        setTitle(R.string.no_internet_connection)
                        setMessage(R.string.connect_properly_internet)
                    } else {
                        setMessage(message)
                    }
                }
            builder.show()
        }
    }

    fun goToDestination() {
        // Does nothing while the fragment has no context.
        context?.also {
            StartupRouter.navigateFromFragment(this, it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity?.window?.decorView?.windowInsetsController?.hide(
                WindowInsets.Type.statusBars()
            )
        }
        return if (isNotUsingSystemSplashScreen) {
            inflater.inflate(R.layout.fragment_cold_boot, container, false)
        } else {
            inflater.inflate(R.layout.fragment_system_splash_screen_boot, container, false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen repeats the check and can start
        // another migration call.
        proceedWithLoading()
    }

    override fun onStop() {
        super.onStop()
        // Undoes the status bar hiding done in onCreateView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity?.window?.decorView?.windowInsetsController?.show(
                WindowInsets.Type.statusBars()
            )
        }
    }

}
