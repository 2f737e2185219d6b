package io.mitavik.gatedbarcodescanner

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.os.Looper
import android.view.ViewGroup
import com.google.mlkit.common.internal.MlKitInitProvider
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.providers.PrimaryRetrofitProvider
import io.mitavik.cameraanalyzer.analyzers.Analyzer
import io.mitavik.cameraanalyzer.analyzers.Barcode
import io.mitavik.cameraanalyzer.common.AnalysisResult
import io.mitavik.cameraanalyzer.views.ViewFinderView
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule

/**
 * Gated ticket takeover: the ticket takeover screen, opened as the zone detail opens it (zone code
 * under "TTIZC"), takes a scanned ticket over on the stand-in and finishes with the started result.
 * Alan has a stored payment method. The gated service is on the primary host, which the app's
 * config can't move, so the primary client is built on the stand-in's root.
 */
@RunWith(RobolectricTestRunner::class)
class TicketTakeoverActivityTest {
    @get:Rule val stand = ManageBackendRule(email = "alan@example.com", password = "Turing#42")

    @Test
    fun scannedTicketIsTakenOverAndTheScreenReturnsStarted() {
        PrimaryRetrofitProvider.setRetrofit(PrimaryRetrofitProvider.buildRetrofit(
            DefaultNetworkModule.getGson(), DefaultNetworkModule.createOkHttpClient(stand.context), stand.backend.authUrl + "/"))
        // On a device ML Kit's init provider (declared in the manifest) sets up its context before the app runs.
        Robolectric.setupContentProvider(MlKitInitProvider::class.java, "com.mitavik.android.client.mlkitinitprovider")
        val activity = Robolectric.buildActivity(TicketTakeoverActivity::class.java,
            Intent(stand.context, TicketTakeoverActivity::class.java).putExtra("TTIZC", "GZ7001")).setup().get()

        // ML Kit can't decode a frame on this JVM (its barcode module is Play services' or an Android
        // native library), so the analyzer's result for a frame showing the ticket is handed in as
        // ML Kit would report it: one CODE_128 code (format 1).
        val analyzer = TicketTakeoverActivity::class.java.getDeclaredField("barcodeAnalyzer").apply { isAccessible = true }.get(activity)
        @Suppress("UNCHECKED_CAST")
        val results = Analyzer::class.java.getDeclaredField("resultsFlow").apply { isAccessible = true }
            .get(analyzer) as MutableSharedFlow<AnalysisResult<List<Barcode>>>
        results.tryEmit(AnalysisResult.success(listOf(Barcode("TK-7001-0001", 1))))

        standin.idleUntil(stepMs = 0) { activity.isFinishing }
        assertEquals(stand.backend.requests.toString(), true, activity.isFinishing)
        assertEquals(200, shadowOf(activity).resultCode)
        assertEquals("GZ7001", shadowOf(activity).resultIntent.getStringExtra("TTIZC"))
        assertEquals("SessionStarted", stand.backend.sessions.takeovers.values.single().state)
    }

    @Test
    fun viewFinderPutBackAtTheSameSizeIsDrawnAndReportedReadyAgain() {
        // The screen's own layout in a plain activity: the view finder needs no camera or ML Kit.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(R.layout.activity_ticket_takeover)
        shadowOf(Looper.getMainLooper()).idle()
        val viewFinder = activity.findViewById<ViewFinderView>(R.id.view_finder_view)
        val ready = mutableListOf<Boolean>()
        viewFinder.viewReady = { ready += it }

        // The screen's layout taken off the window and put back, as a reused view is: same size.
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val layout = content.getChildAt(0)
        content.removeView(layout)
        content.addView(layout)
        shadowOf(Looper.getMainLooper()).idle()
        viewFinder.draw(Canvas())
        assertEquals(listOf(false, true), ready)
    }
}
