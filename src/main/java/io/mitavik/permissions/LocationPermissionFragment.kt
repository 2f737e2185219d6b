/*
 * Shows a location-sharing prompt that ends on the on-demand map whichever path the user takes.
 * The allow button logs an event, then either requests fine and coarse location with request code
 * 1 or, when fine location is already granted, goes straight to the map. The skip button logs an
 * event and goes to the map. The permission callback for code 1 stores a flag in preferences and
 * then navigates, whatever the grant results.
 */
package io.mitavik.permissions

import analytics.AnalyticsTracker
import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.content.PermissionChecker
import androidx.navigation.fragment.findNavController
import databinding.LocationPermissionFragmentBinding
import app.deeplink.OnDemandMapLinks
import analytics.events3.ShareLocationEvent
import analytics.events3.SkipLocationSharingEvent
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.ui.fragment.BaseScreenFragment
import io.mitavik.utils.extensions.viewBinding
import navigate.ColorResources
import app.ui2.navigateToDeepLinkPopping
import preferences.PreferencesUtils

class LocationPermissionFragment : BaseScreenFragment() {
    private var binding: LocationPermissionFragmentBinding by viewBinding()

    private var firebaseAnalyticsEventLogger: AnalyticsTracker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalyticsEventLogger =
            AnalyticsTracker.getInstance(requireActivity())
        // Colors the status bar once per fragment creation, before any view exists; the change
        // applies to the activity window.
        requireActivity().window.setStatusBarColor(
            resources.getColor(
                ColorResources.statusBar,
                null
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = LocationPermissionFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sending a focus event on the title lets accessibility services announce the screen
        // heading first.
        binding.title.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)

        binding.allowButton.setOnClickListener {
            analyticsLogger.logProduct(ShareLocationEvent())
            // When the fragment has no context, let yields null, which never equals
            // PERMISSION_GRANTED, so the request branch runs.
            if (this.context?.let {
                    PermissionChecker.checkSelfPermission(
                        it,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                } != PackageManager.PERMISSION_GRANTED
            ) {
                // Request code 1 must match the check in onRequestPermissionsResult, or the result
                // is ignored and no navigation happens.
                requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ), 1
                )
            } else {
                navigateToMap()
            }
        }

        binding.skipButton.setOnClickListener {
            analyticsLogger.logProduct(SkipLocationSharingEvent())
            navigateToMap()
        }
    }

    private fun navigateToMap() {
        findNavController().navigateToDeepLinkPopping(OnDemandMapLinks.onDemandMap(), true)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any other request code is only passed to super and leaves the user on this screen.
        if (requestCode == 1) {
            this.context?.let {
                // Stores true regardless of grantResults; without a context the flag is not saved,
                // but navigation still follows.
                PreferencesUtils.saveLocationPermissionAccepted(
                    DefaultNetworkModule.createSharedPreferences(
                        it
                    ), true
                )
            }
            navigateToMap()
        }
    }
}
