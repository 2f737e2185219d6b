/*
 * Adds a LaunchDarklyAnalyticsTracker built on the current LDClient to AnalyticsHub's sinks.
 */
package analytics2

import com.launchdarkly.sdk.android.LDClient
import analytics.core.AnalyticsManager
import app.analytics.AnalyticsHub

fun AnalyticsManager.installTracker() {
    val ldClient = LDClient.get()!!
    AnalyticsHub.addSink(LaunchDarklyAnalyticsTracker(ldClient))
}
