/*
 * Forwards A/B-test analytics events to LaunchDarkly as custom track calls; other event types,
 * screen changes and user emails are ignored.
 */
package analytics2

import com.launchdarkly.sdk.android.LDClient
import app.analytics.AnalyticsSink
import analytics.core.TrackingEvent
import io.mitavik.analytics.logging.AnalyticsLogType

internal class LaunchDarklyAnalyticsTracker(private val ldClient: LDClient) : AnalyticsSink() {
    override fun logEvent(type: AnalyticsLogType, event: TrackingEvent, map: Map<String, Any?>?) =
        when (type) {
            // The event name becomes the LaunchDarkly event key; a null map passes null data.
            AnalyticsLogType.AB_TEST -> ldClient.trackData(event.eventName, map?.toLDValue())
            else -> Unit
        }

    override fun setScreen(screenKey: String, screenValue: String) = Unit

    override fun setUserEmail(userId: String?, email: String) = Unit
}
