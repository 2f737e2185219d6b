/*
 * When the Datadog flag is on, sets up the Datadog SDK for the AnalyticsManager. It keeps a
 * per-install id in app preferences, builds credentials, and builds a configuration whose logs,
 * crash reports and RUM each follow their own flag. It then initializes the SDK with consent
 * granted and registers a global tracer. Behind a further flag, it adds a sink that forwards
 * performance events as spans. Nothing happens when the main flag is off.
 */
package analytics.datadog

import analytics.core.AnalyticsManager

import android.content.Context
import android.util.Log

import app.analytics.AnalyticsHub
import app.featureflags.FeatureKey

import com.datadog.android.Datadog
import com.datadog.android.DatadogSite
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.tracking.NavigationViewTrackingStrategy

import io.opentracing.util.GlobalTracer

import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.utils.extensions.getAppPreferences

import java.util.UUID

import rum.Rum
import rum.RumConfiguration
import tracing.TracingConfiguration

fun AnalyticsManager.initialize(
    context: Context,
    datadogConfigParams: DatadogConfigParams
) {
    if (ConfigBehavior.isFeatureEnabled(FeatureFlags.DATADOG_ENABLED)) {
        // The id is created only on first run and saved with apply, so later launches read it back
        // and report the same user.
        var uuid = context.getAppPreferences()
            .getString("dduuid", null)

        // generate a uuid for datadog if one does not exist
        if (uuid == null) {
            uuid = UUID.randomUUID().toString()
            context.getAppPreferences()
                .edit()
                .putString("dduuid", uuid)
                .apply()
        }

        // The service name is the last package segment, so "com.example.app" gives "app"; the
        // environment is fixed to "release".
        val credentials = Credentials(
            datadogConfigParams.getClientToken(),
            "release",
            context.packageName.split(".").last(),
            datadogConfigParams.getAppId(),
            "mitavik-android",
        )

        val loggingEnabled = ConfigBehavior.isFeatureEnabled(FeatureFlags.DATADOG_LOGGING_ENABLED)
        val crashEnabled = ConfigBehavior.isFeatureEnabled(FeatureFlags.DATADOG_CRASH_ENABLED)
        val rumEnabled = ConfigBehavior.isFeatureEnabled(FeatureFlags.DATADOG_RUM_ENABLED)
        // Traces are enabled unconditionally, unlike logs, crash reports and RUM, which follow
        // their flags.
        var configurationBuilder = Configuration.Builder(
            logsEnabled = loggingEnabled,
            tracesEnabled = true,
            crashReportsEnabled = crashEnabled,
            rumEnabled = rumEnabled
        ).run {
            useSite(DatadogSite.US1)
        }

        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.DATADOG_RUM_ENABLED)) {
            // The same strategy instance serves both as the manager's destinationChangedListener
            // and as the RUM view tracking strategy; tasks over 1,000 ms count as long tasks.
            val trackingStrategy = NavigationViewTrackingStrategy(
                datadogConfigParams.getRootTrackingView(),
                true
            )

            destinationChangedListener = trackingStrategy

            configurationBuilder = configurationBuilder
                .trackInteractions()
                .trackLongTasks(1_000)
                .useViewTrackingStrategy(trackingStrategy)
        }

        val configuration = configurationBuilder.build()

        Datadog.setVerbosity(Log.VERBOSE)

        // Initialization comes before the RUM, tracer and user-info calls below, which act on the
        // initialized SDK.
        Datadog.initialize(
            context = context,
            credentials = credentials,
            configuration = configuration,
            trackingConsent = TrackingConsent.GRANTED
        )

        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.DATADOG_RUM_ENABLED)) {
            Rum.enable(
                RumConfiguration.Builder()
                    .build()
            )
        }

        // performance tracking
        GlobalTracer.registerIfAbsent(
            TracingConfiguration
                .Builder()
                .build()
        )

        // The stored install id is the only user info sent.
        Datadog.setUserInfo(uuid)

        // GlobalTracer.get returns whichever tracer was registered first, so if another tracer
        // already existed, registerIfAbsent kept it and the sink uses that one.
        if (ConfigBehavior.isFeatureEnabled(FeatureKey.DatadogPerformanceTracking)) {
            // Datadog Tracking Performance
            val datadogAnalyticsTracker = DatadogAnalyticsTracker(
                tracer = GlobalTracer.get()
            )
            AnalyticsHub.addSink(datadogAnalyticsTracker)
        }
    }
}
