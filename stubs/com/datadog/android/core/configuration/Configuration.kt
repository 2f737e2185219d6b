// Stand-in for Datadog 1.x com.datadog.android.core.configuration.Configuration (see com/datadog/android/Datadog.kt):
// which features are on, the site, and the RUM view tracking the app configures.
package com.datadog.android.core.configuration

import com.datadog.android.DatadogSite
import com.datadog.android.rum.tracking.NavigationViewTrackingStrategy

data class Configuration(
    val logsEnabled: Boolean,
    val tracesEnabled: Boolean,
    val crashReportsEnabled: Boolean,
    val rumEnabled: Boolean,
    val site: DatadogSite,
    val trackInteractions: Boolean,
    val longTaskThresholdMs: Long?,
    val viewTrackingStrategy: NavigationViewTrackingStrategy?,
) {
    class Builder(
        private val logsEnabled: Boolean,
        private val tracesEnabled: Boolean,
        private val crashReportsEnabled: Boolean,
        private val rumEnabled: Boolean,
    ) {
        private var site = DatadogSite.US1
        private var trackInteractions = false
        private var longTaskThresholdMs: Long? = null
        private var viewTrackingStrategy: NavigationViewTrackingStrategy? = null

        fun useSite(site: DatadogSite) = apply { this.site = site }

        /**
         * Only records a flag here, whereas the SDK's builder puts a gesture-tracking strategy
         * into the RUM settings.
         */
        fun trackInteractions() = apply { trackInteractions = true }

        fun trackLongTasks(longTaskThresholdMs: Long) = apply { this.longTaskThresholdMs = longTaskThresholdMs }

        fun useViewTrackingStrategy(strategy: NavigationViewTrackingStrategy) = apply { viewTrackingStrategy = strategy }

        fun build() = Configuration(
            logsEnabled, tracesEnabled, crashReportsEnabled, rumEnabled, site,
            trackInteractions, longTaskThresholdMs, viewTrackingStrategy
        )
    }
}
