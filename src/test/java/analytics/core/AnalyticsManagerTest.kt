package analytics.core

import analytics.datadog.DatadogConfigParams
import analytics.events3.SearchZoneEvent
import android.app.Application
import android.util.Log
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import app.analytics.AnalyticsHub
import app.analytics2.MixPanelConfigParams
import app.featureflags.FeatureKey
import com.braze.support.BrazeLogger
import com.datadog.android.Datadog
import com.google.firebase.FirebaseApp
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import com.mixpanel.android.mpmetrics.MixpanelAPI
import io.mitavik.analytics.logging.AnalyticsLogType
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.providers.SharedPreferencesConfigProvider
import io.mitavik.configstore.ConfigBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import performance.SpanStartEvent
import performance.SpanStopEvent
import rum.RumMonitors
import tracing.TracingConfiguration
import version.Version

@RunWith(RobolectricTestRunner::class)
class AnalyticsManagerTest {

    @Test fun initializeFromConfigCreatesTrackersThatReceiveEvents() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        BrazeLogger.logLevel = Log.VERBOSE
        FirebaseApp.initializeApp(app)
        ConfigBehavior.addProviders(listOf(SharedPreferencesConfigProvider(app.getSharedPreferences("config_overrides", 0))), false)
        ConfigBehavior.setFeatureOverride(FeatureFlags.DATADOG_ENABLED, true)
        ConfigBehavior.setFeatureOverride(FeatureFlags.DATADOG_RUM_ENABLED, true)
        ConfigBehavior.setFeatureOverride(FeatureKey.DatadogPerformanceTracking, true)
        LDClient.init(app, LDConfig.Builder().mobileKey("mob-test").build(), LDContext.builder("user").build(), 0)

        AnalyticsManager.initialize(app, Version(3, 42, 0), DatadogConfigParams("client-token", "rum-app", 1), MixPanelConfigParams("mp", "mp1"))

        assertTrue(AnalyticsManager.initialized.get())
        assertEquals("rum-app", Datadog.credentials?.rumApplicationId)

        // Datadog RUM: the navigation listener the set-up made turns destinations into RUM views.
        NavHostController(app).apply {
            navigatorProvider.addNavigator(ScreenNav())
            graph = createGraph(startDestination = "map") { addDestination(screen("map")); addDestination(screen("sessions")) }
            addOnDestinationChangedListener(AnalyticsManager.destinationChangedListener!!)
            navigate("sessions")
        }
        assertEquals(listOf("map", "sessions"), RumMonitors.get().views.takeLast(2).map { it.name })

        // Datadog tracing: PERFORMANCE start/stop events become a finished span on the registered tracer.
        val start = object : SpanStartEvent { override val eventId = "Zone Load"; override val spanId = "s1" }
        val stop = object : SpanStopEvent { override val eventId = "Zone Load"; override val spanId = "s1" }
        AnalyticsHub.logEvent(AnalyticsLogType.PERFORMANCE, start, mapOf("zone" to "1234"))
        AnalyticsHub.logEvent(AnalyticsLogType.PERFORMANCE, stop, null)
        val span = TracingConfiguration.finishedSpans.last()
        assertEquals("Zone Load", span.operationName)
        assertEquals("1234", span.tags["zone"])

        // Braze: a MARKETING event reaches the Braze SDK with its name and properties (it queues it for its servers).
        AnalyticsHub.logMarketing(SearchZoneEvent(zoneSearchMethod = "map"))
        val dispatched = "\"n\":\"Search Zone\",\"p\":{\"zone_search_method\":\"map\"}"
        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowLog.getLogs().none { it.msg.startsWith("Event dispatched") && dispatched in it.msg } && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("Event dispatched") && dispatched in it.msg })

        // Mixpanel: the 1App tracker carries the application name (the package, as no partner app matches it).
        assertEquals(app.packageName, MixpanelAPI.getInstance(app, "mp1", false).superProperties.getString("Application Name"))
    }

    @Navigator.Name("screen")
    private class ScreenNav : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
        override fun navigate(destination: NavDestination, args: android.os.Bundle?, navOptions: NavOptions?, navigatorExtras: Extras?) = destination
    }

    private fun NavHostController.screen(route: String) =
        navigatorProvider.getNavigator(ScreenNav::class.java).createDestination().apply { this.route = route; label = route }
}
