/*
 * Asks for location permission before opening the on-demand map. The button goes straight to the
 * map when fine location is already granted. Otherwise it requests fine and coarse location with
 * request code 1. In both cases it records in the view model that permission was requested. The
 * result for code 1 then opens the map, asking for this screen to be popped.
 */
package com.mitavik.android.client.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import app.deeplink.OnDemandMapLinks
import com.mitavik.android.client.databinding.FragmentLocationPermissionBinding
import app.ui2.navigateToDeepLinkPopping
import io.mitavik.utils.extensions.viewBinding

class LocationPermissionFragment : AppBaseFragment() {

    var binding: FragmentLocationPermissionBinding by viewBinding()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLocationPermissionBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            actionButton.setOnClickListener {
                val context = context
                // False when the fragment has no context, which leads to the permission request
                // branch.
                val canNavigate = context != null &&
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED

                if (canNavigate) {
                    navigateToMap()
                } else {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ),
                        1
                    )
                }

                // Set after both branches, including when the map was opened directly.
                parkViewModel.permissionState().setPermissionRequested(true)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // grantResults are not checked, so the map opens whether the user granted or denied the
        // request.
        if (requestCode == 1) {
            navigateToMap()
        }
    }

    private fun navigateToMap() {
        // Passes popCurrent = true so this screen is popped while navigating to the map.
        findNavController().navigateToDeepLinkPopping(
            linkData = OnDemandMapLinks.onDemandMap(),
            popCurrent = true
        )
    }
}
