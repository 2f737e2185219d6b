/*
 * Shows a camera barcode scanner whose handling of a scan depends on a mode passed in through
 * navigation arguments. onViewCreated reads the mode, finds the views and builds the camera
 * manager around a shared barcode analyzer. The camera starts once the preview surface is
 * available, either from the surface callback or from onResume. The analyzer's results are
 * collected from onCreate on the main thread: a single barcode stops the camera and goes to
 * handleResult, while several barcodes only show a warning. Depending on the mode, a scan starts
 * an off-street session, looks up a zone by QR code, stores display text or returns a fragment
 * result.
 */
package com.mitavik.android.client.activity

import android.os.Bundle
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.navArgs
import app.callbacks.ZoneListCallback
import camera.CameraQuality
import com.mitavik.android.client.R
import com.mitavik.android.client.api.OffstreetSessionInfo
import com.mitavik.android.client.api.repo.ParkingSessionRepo
import com.mitavik.android.client.fragment.AppBaseFragment
import app.deeplink.SessionLinks
import io.mitavik.analytics.constants.ZoneSelectMethod
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.cameraanalyzer.CameraSourceManager
import io.mitavik.cameraanalyzer.analyzers.Barcode
import io.mitavik.cameraanalyzer.analyzers.BarcodeAnalyzer
import io.mitavik.cameraanalyzer.views.AutoFitTextureView
import io.mitavik.cameraanalyzer.views.BoundingBoxView
import io.mitavik.cameraanalyzer.views.ViewFinderView
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import logging.Logger2
import app.ui2.navigateToDeepLinkWithOptionsSafely
import app.ui2.navigateToDirectionsSafely
import app.ui2.navigateToDirectionsWithOptionsSafely
import app.ui2.popBackStackSafely
import scanner.ScannerViewBinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged

class NewScanner : AppBaseFragment(), ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Navigation arguments; only scanType is read, in onViewCreated.
     */
    val scannerArgs by navArgs<NewScannerArgs>()

    /**
     * One analyzer is shared by the camera manager, the view finder binding and the results
     * collector in onCreate.
     */
    private val barcodeAnalyzer = BarcodeAnalyzer()
    /**
     * Assigned only in onViewCreated, and only when the view has a display.
     */
    private lateinit var camera2SourceManager: CameraSourceManager

    // Scan mode for the current scanner; overridden by the scan type passed by the caller.
    private var scannerMode = 0

    private lateinit var textureView: AutoFitTextureView


    private lateinit var viewFinderView: ViewFinderView
    private lateinit var boundingBoxView: BoundingBoxView

    private fun startCamera() {
        camera2SourceManager.start(CameraQuality.Default, textureView)
    }

    /*
    * Processes a single scanned barcode according to the current scanner mode,
    * either handing the value on or returning to the previous screen.
    */
    fun handleResult(barcode: Barcode) {
        // Values outside 0 to 3 match no branch, so the scan is consumed with no navigation and
        // the camera stays stopped.
        when (scannerMode) {
            0 -> {
                parkViewModel.startOffstreetTicketParking(barcode.rawValue, object : ParkingSessionRepo.OffstreetSessionStartListener {
                    override fun onSuccess(info: OffstreetSessionInfo?) {
                        // The session request answers later, so the fragment may already be
                        // detached; requireContext would then throw.
                        if (!isAdded) return
                        parkViewModel.setDisplayText(barcode.rawValue)
                        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.NEW_ONDEMAND_ENABLED)) {
                            // The feature flag chooses between a deep link and generated
                            // directions. Both pop the back stack inclusively up to a target
                            // destination.
                            this@NewScanner.navigateToDeepLinkWithOptionsSafely(
                                SessionLinks.sessions(),
                                NavOptions.Builder()
                                    .setPopUpTo(2131297733, true)
                                    .build()
                            )
                        } else {
                            this@NewScanner.navigateToDirectionsWithOptionsSafely(
                                NewScannerNavDirections.getScannerDirections(),
                                NavOptions.Builder()
                                    .setPopUpTo(R.id.parkingSessions, true)
                                    .build()
                            )
                        }
                    }

                    override fun onError(errorMessage: String) {
                        if (!isAdded) return
                        // Leaves the scanner rather than restarting the camera, then shows the
                        // server's message.
                        this@NewScanner.popBackStackSafely()
                        Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show()
                    }
                })
            }
            1 -> {
                if (barcode.rawValue.contains("us.zonepay.example/qr/")) {
                    // Keeps everything after the first "/qr/" by skipping its four characters, so
                    // a value ending in "/qr/A1" gives "A1".
                    val qrCode = barcode.rawValue.substring(barcode.rawValue.indexOf("/qr/") + 4)
                    parkViewModel.getZoneForQRCode(qrCode, object : ZoneListCallback {
                        override fun onError(errorMessage: String) {
                            if (!isAdded) return
                            // Restarts the camera so the user can scan again, since it was stopped
                            // before handleResult ran.
                            startCamera()
                            Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show()
                        }

                        override fun onSuccess(zones: ArrayList<Zone>) {
                            if (!isAdded) return
                            if (zones.isNotEmpty()) {
                                // Only the first zone returned is opened.
                                safelyOpenZone(
                                    zones[0], qrCode, ZoneSelectMethod.QR_SCAN
                                )
                            } else {
                                this@NewScanner.popBackStackSafely()
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.qr_code_no_zone_found),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    })
                } else {
                    // An unrecognised code restarts scanning instead of leaving the screen.
                    startCamera()
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.unknown_qr_code),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            2 -> {
                parkViewModel.setDisplayText(barcode.rawValue)
                this@NewScanner.navigateToDirectionsSafely(
                    NewScannerNavDirections.actionScanner()
                )
            }
            3 -> {
                // Hands the raw value back under the "scanner_result" key as "barcode_value"
                // before navigating away.
                setFragmentResult(
                    "scanner_result",
                    bundleOf("barcode_value" to barcode.rawValue)
                )
                this@NewScanner.navigateToDirectionsSafely(
                    NewScannerNavDirections.actionScanner()
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collects only while the fragment is started. Repeated identical results are dropped by
        // distinctUntilChanged.
        lifecycleScope.launchWhenStarted {
            barcodeAnalyzer.results.distinctUntilChanged()
                    .collect {
                        withContext(Dispatchers.Main) {
                            // Failed or empty results are ignored and scanning continues.
                            if (it.isSuccess && it.value.isNotEmpty()) {
                                // Several codes in one frame are ambiguous, so the user is warned
                                // and the camera keeps running.
                                if (it.value.size > 1) {
                                    Toast.makeText(requireContext(), getString(R.string.too_many_scanner_results), Toast.LENGTH_SHORT).show()
                                } else {
                                    // Stopped first so that no further scans arrive while the
                                    // result is handled.
                                    camera2SourceManager.stop()
                                    handleResult(it.value.first())
                                }
                            }
                        }
                    }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_scanner, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the callbacks that reference this fragment. The catch absorbs the exception
        // thrown when the lateinit views were never assigned.
        try {
            textureView.surfaceAvailable = null
            viewFinderView.viewReady = null
        } catch (_: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // When coming back to a screen whose surface already exists, the surfaceAvailable callback
        // does not fire again, so the camera is started here.
        if (textureView.isAvailable) startCamera()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces the default mode 0 before any scan can be handled.
        scannerMode = scannerArgs.scanType
        textureView = view.findViewById(R.id.textureView)
        viewFinderView = view.findViewById(R.id.view_finder_view)
        boundingBoxView = view.findViewById(R.id.bounding_box_view)
        val display = view.display
        // A view that is not attached to a display cannot drive the camera, so the exception is
        // logged and the screen is closed.
        if (display != null) {
            ScannerViewBinder(textureView, viewFinderView, boundingBoxView, display)
            camera2SourceManager = CameraSourceManager.create(textureView, lifecycle, view.display, requireContext(), barcodeAnalyzer)
            // Connect Views
            CameraSourceManager.bindViewFinder(viewFinderView, barcodeAnalyzer)
            // Starts the camera when the preview surface first becomes available; a false value is
            // ignored.
            textureView.surfaceAvailable = { available ->
                if (available) startCamera()
            }
        } else {
            Logger2.logException(InflateException())
            popBackStackSafely()
        }
    }

}
