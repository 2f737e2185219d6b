package com.mitavik.android.client.activity

import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import android.Manifest
import android.app.Application
import com.mitavik.android.client.NavigationDirections
import com.google.mlkit.common.internal.MlKitInitProvider
import com.mitavik.android.client.R
import io.mitavik.cameraanalyzer.analyzers.Analyzer
import io.mitavik.cameraanalyzer.analyzers.Barcode
import io.mitavik.cameraanalyzer.common.AnalysisResult
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule

/** Scan to park: the scanner opened from the map for a zone's QR code (scan type 1) looks the scanned zone up on the stand-in and opens it. */
@RunWith(RobolectricTestRunner::class)
class NewScannerTest {
    @get:Rule val stand = ManageBackendRule(signedIn = false)

    @Test
    fun scannedZoneQrCodeOpensTheZone() {
        // On a device ML Kit's init provider (declared in the manifest) sets up its context before the app runs.
        Robolectric.setupContentProvider(MlKitInitProvider::class.java, "com.mitavik.android.client.mlkitinitprovider")
        stand.signInWithSso()
        shadowOf(stand.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java, Intent(stand.context, ZoneActivity::class.java)).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        fun idleUntil(condition: () -> Boolean) =
            check(standin.idleUntil(condition = condition)) { "at ${host.navController.currentDestination} after ${stand.backend.requests}" }
        idleUntil { host.navController.currentDestination?.id == R.id.onDemandMapFragment }
        // The map's scan action: the scanner for a zone's QR code.
        host.navController.navigate(NavigationDirections.actionGlobalNewScanner(1))
        idleUntil { host.childFragmentManager.primaryNavigationFragment is NewScanner }

        // ML Kit can't decode a camera frame on this JVM (its barcode module is Play services' or an
        // Android native library), so the analyzer's result for a frame showing the zone's QR code is
        // handed in as ML Kit would report it (format 256, QR code).
        val scanner = host.childFragmentManager.primaryNavigationFragment as NewScanner
        val analyzer = NewScanner::class.java.getDeclaredField("barcodeAnalyzer").apply { isAccessible = true }.get(scanner)
        @Suppress("UNCHECKED_CAST")
        val results = Analyzer::class.java.getDeclaredField("resultsFlow").apply { isAccessible = true }
            .get(analyzer) as MutableSharedFlow<AnalysisResult<List<Barcode>>>
        results.tryEmit(AnalysisResult.success(listOf(Barcode("https://us.zonepay.example/qr/OD-1001", 256))))

        // The zone is opened: the scanner is left and the zone's own data is asked for.
        idleUntil { host.navController.currentDestination?.id != R.id.newScanner && stand.backend.requests.any { "OD-1001" in it && "/qr/" !in it } }
        assertTrue(stand.backend.requests.toString(), stand.backend.requests.contains("GET /lotpayapi/zone/qr/OD-1001"))
    }
}
