/*
 * Shows a list of the two gated parking actions and sends a tap to the matching screen. GENERATE
 * goes straight to the code generation screen. SCAN needs the camera permission: it either opens
 * the scanner at once, or asks for the permission and lets onRequestPermissionsResult open the
 * scanner when the request code matches. The view binding is set in onCreateView and must exist
 * before onViewCreated builds the adapter and sets up the list.
 */
package com.mitavik.android.client.fragment.gated

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitavik.android.client.databinding.FragmentGatedParkingBinding
import com.mitavik.android.client.fragment.AppBaseFragment
import io.mitavik.utils.extensions.viewBinding
import com.mitavik.android.client.NavigationDirections
import app.ui2.navigateToDirections

class GatedParkingFragment : AppBaseFragment() {
    var binding: FragmentGatedParkingBinding by viewBinding()
    private var gatedListAdapter: GatedCommandAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGatedParkingBinding.inflate(inflater)

        return binding.root
    }

    // Opens the scanner once the camera permission has been granted
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            CAMERA_PERMISSION_REQUEST_CODE -> {
                // No navigation happens if the fragment is no longer attached to an activity.
                activity?.let {
                    // The permission is checked again rather than read from grantResults. A denied
                    // request, or an empty result after a cancelled dialog, leaves the user on
                    // this list.
                    if (ContextCompat.checkSelfPermission(
                            it,
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        // This is the same scanner destination and argument as the direct path in
                        // the SCAN click branch.
                        findNavController().navigateToDirections(
                            NavigationDirections.actionGlobalNewScanner(0)
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is built from values(), so GENERATE is the first row and SCAN the second.
        gatedListAdapter =
            GatedCommandAdapter(
                GatedParkingCommand.values(),
                object : GatedCommandViewHolder.GatedItemClickListener {
                    override fun onClick(gatedParkingCommand: GatedParkingCommand) {
                        when (gatedParkingCommand) {
                            GatedParkingCommand.GENERATE -> {
                                findNavController().navigateToDirections(NavigationDirections.actionGatedParkingFragmentToGenerateParkingCodeFragment())
                            }
                            GatedParkingCommand.SCAN -> {
                                activity?.let {
                                    // If the permission is already held, the scanner opens at
                                    // once; otherwise the request below runs first.
                                    if (ContextCompat.checkSelfPermission(
                                            it,
                                            Manifest.permission.CAMERA
                                        ) == PackageManager.PERMISSION_GRANTED
                                    ) {
                                        findNavController().navigateToDirections(
                                            NavigationDirections.actionGlobalNewScanner(0)
                                        )
                                    } else {
                                        // The result is delivered to this fragment's
                                        // onRequestPermissionsResult, and the scan continues
                                        // only with the matching code.
                                        requestPermissions(
                                            arrayOf(Manifest.permission.CAMERA),
                                            CAMERA_PERMISSION_REQUEST_CODE
                                        )
                                    }
                                }
                            }
                        }
                    }
                })
        // Adds a line between the rows of the vertical list.
        binding.list.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = gatedListAdapter
    }

    companion object {
        /**
         * This code is only compared with itself in onRequestPermissionsResult, and any other
         * request code there is ignored.
         */
        private const val CAMERA_PERMISSION_REQUEST_CODE = 23
    }
}
