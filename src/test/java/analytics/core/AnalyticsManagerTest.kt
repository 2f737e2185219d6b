package analytics.core

import analytics.datadog.DatadogConfigParams
import analytics.datadog.initialize
import analytics.events3.SearchZoneEvent
import android.app.Application
import android.os.Looper
import android.util.Log
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.analytics.AnalyticsHub
import app.featureflags.FeatureKey
import com.braze.support.BrazeLogger
import com.datadog.android.Datadog
import com.datadog.android.privacy.TrackingConsent
import com.launchdarkly.sdk.android.LDClient
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.mixpanel.android.mpmetrics.MixpanelAPI
import io.mitavik.analytics.logging.AnalyticsLogType
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import performance.SpanStartEvent
import performance.SpanStopEvent
import rum.RumMonitors
import tracing.TracingConfiguration

/** The analytics set-up as MitavikApplication's start makes it (Firebase, LaunchDarkly, AnalyticsManager.initialize). */
@RunWith(RobolectricTestRunner::class)
class AnalyticsManagerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test fun applicationStartSetUpSendsHubEventsToTheSdks() {
        assertTrue(AnalyticsManager.initialized.get())

        // Braze: a MARKETING event reaches the Braze SDK with its name and properties (it stores it for its servers).
        BrazeLogger.logLevel = Log.VERBOSE
        AnalyticsHub.logMarketing(SearchZoneEvent(zoneSearchMethod = "map"))
        fun brazeLogged() = ShadowLog.getLogs().filter { it.msg.startsWith("Attempting to log event: ") }
            .map { JSONObject(it.msg.substringAfter(": ")).getJSONObject("data") }
            .any { it.getString("n") == "Search Zone" && it.getJSONObject("p").getString("zone_search_method") == "map" }
        val deadline = System.currentTimeMillis() + 30_000
        while (!brazeLogged() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(brazeLogged())

        // LaunchDarkly: an AB_TEST event is tracked on the client that the LaunchDarkly config provider started.
        AnalyticsHub.logAbTest(SearchZoneEvent(zoneSearchMethod = "list"))
        assertEquals("Search Zone" to null, LDClient.get()!!.trackedEvents.last())

        // Mixpanel: the 1App tracker carries the application name (the package, as no partner app matches it).
        assertEquals(app.packageName, MixpanelAPI.getInstance(app, "", false).superProperties.getString("Application Name"))
    }

    @Test fun datadogOnTracksZoneActivityDestinationsAsRumViewsAndPerformanceSpans() {
        ConfigBehavior.setFeatureOverride(FeatureFlags.DATADOG_ENABLED, true)
        ConfigBehavior.setFeatureOverride(FeatureFlags.DATADOG_RUM_ENABLED, true)
        ConfigBehavior.setFeatureOverride(FeatureKey.DatadogPerformanceTracking, true)
        AnalyticsManager.initialize(app, DatadogConfigParams("client-token", "rum-app", R.id.nav_host_fragment))
        assertEquals("rum-app", Datadog.credentials?.rumApplicationId)

        // RUM: ZoneActivity's navigation destinations become RUM views.
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val navController = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        val destination = navController.currentDestination!!
        assertEquals(destination.id.toString(), RumMonitors.get().views.last().name)

        // Consent: the consent the set-up handed Datadog decides whether a view is sent; withdrawn, none is.
        val sent = RumMonitors.get().views.size
        Datadog.setTrackingConsent(TrackingConsent.NOT_GRANTED)
        navController.navigate(destination.id)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(sent, RumMonitors.get().views.size)
        Datadog.setTrackingConsent(TrackingConsent.GRANTED)
        navController.navigate(destination.id)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(sent + 1, RumMonitors.get().views.size)

        // Tracing: PERFORMANCE start/stop events become a finished span on the registered tracer.
        val start = object : SpanStartEvent { override val eventId = "Zone Load"; override val spanId = "s1" }
        val stop = object : SpanStopEvent { override val eventId = "Zone Load"; override val spanId = "s1" }
        AnalyticsHub.logEvent(AnalyticsLogType.PERFORMANCE, start, mapOf("zone" to "1234"))
        AnalyticsHub.logEvent(AnalyticsLogType.PERFORMANCE, stop, null)
        val span = TracingConfiguration.finishedSpans.last()
        assertEquals("Zone Load", span.operationName)
        assertEquals("1234", span.tags["zone"])
    }
}
