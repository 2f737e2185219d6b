/*
 * Declares feature flag keys as singleton subclasses of a sealed type, and adds them all to the
 * flag registry in a single call.
 */
package app.featureflags

import configfields.FeatureFlag
import io.mitavik.configstore.FeatureFlagRegistry

sealed class FeatureKey(override val key: String) : FeatureFlag {

    object DatadogPerformanceTracking : FeatureKey("feature_datadog_performance_tracking")


    companion object {
        fun registerFeatures() {
            FeatureFlagRegistry.addFlags(
                hashSetOf(
                    DatadogPerformanceTracking
                )
            )
        }
    }
}
