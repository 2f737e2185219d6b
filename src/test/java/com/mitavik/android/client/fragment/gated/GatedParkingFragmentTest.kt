package com.mitavik.android.client.fragment.gated

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import androidx.navigation.fragment.NavHostFragment
import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.NewScanner
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.cameraanalyzer.analyzers.Analyzer
import io.mitavik.cameraanalyzer.analyzers.Barcode
import io.mitavik.cameraanalyzer.common.AnalysisResult
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule

/** Gated parking → Scan: the scanner for an off-street ticket (scan type 0) starts the ticket's session on the stand-in and opens My parking. */
@RunWith(RobolectricTestRunner::class)
class GatedParkingFragmentTest {
    @get:Rule val stand = ManageBackendRule(signedIn = false)

    companion object {
        /** Retrofit hands enqueue callbacks to the main thread only on Android's VM (it reads java.vm.name), as on a device. */
        @JvmStatic @BeforeClass
        fun dalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @Test
    fun scannedTicketStartsItsSession() {
        val (_, host) = tapScan(Manifest.permission.CAMERA)
        idleUntil(host) { host.childFragmentManager.primaryNavigationFragment is NewScanner }

        // ML Kit does not decode camera frames on this JVM: the ticket's code goes to the analyzer's results as ML Kit reports it (CODE_128).
        val scanner = host.childFragmentManager.primaryNavigationFragment as NewScanner
        val analyzer = NewScanner::class.java.getDeclaredField("barcodeAnalyzer").apply { isAccessible = true }.get(scanner)
        @Suppress("UNCHECKED_CAST")
        val results = Analyzer::class.java.getDeclaredField("resultsFlow").apply { isAccessible = true }
            .get(analyzer) as MutableSharedFlow<AnalysisResult<List<Barcode>>>
        results.tryEmit(AnalysisResult.success(listOf(Barcode("TK-7001-0002", 1))))

        idleUntil(host) { host.navController.currentDestination?.id == R.id.parkingSessionFragment }
        assertEquals("offstreet/GZ7001/TK-7001-0002", stand.backend.sessions.ticketSessions["TK-7001-0002"]?.get("parkingUri"))
    }

    @Test
    fun grantingTheCameraOpensTheScanner() {
        val (activity, host) = tapScan()

        // The user allows the camera in the system dialog.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        shadowOf(stand.context as Application).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idleUntil(host) { host.childFragmentManager.primaryNavigationFragment is NewScanner }
    }

    /** Signed in, with location and [permissions] allowed: the start's map → Gated parking → Scan tapped. */
    private fun tapScan(vararg permissions: String): Pair<ZoneActivity, NavHostFragment> {
        // ML Kit's context outlives a test in this class's sandbox.
        if (runCatching { MlKitContext.getInstance() }.isFailure)
            Robolectric.setupContentProvider(MlKitInitProvider::class.java, "com.mitavik.android.client.mlkitinitprovider")
        stand.signInWithSso()
        shadowOf(stand.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, *permissions)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java, Intent(stand.context, ZoneActivity::class.java)).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        idleUntil(host) { host.navController.currentDestination?.id == R.id.onDemandMapFragment }
        host.navController.navigate(R.id.gatedParkingFragment)
        idleUntil(host) { (host.childFragmentManager.primaryNavigationFragment as? GatedParkingFragment)?.view != null }
        val list = (host.childFragmentManager.primaryNavigationFragment as GatedParkingFragment).binding.list
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.getChildAt(GatedParkingCommand.SCAN.ordinal).performClick()
        return activity to host
    }

    private fun idleUntil(host: NavHostFragment, condition: () -> Boolean) =
        check(standin.idleUntil(condition = condition)) { "at ${host.navController.currentDestination} after ${stand.backend.requests} ${stand.backend.sessions.ticketSessions}" }
}
