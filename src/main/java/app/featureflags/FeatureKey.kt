package app.featureflags

import app.config.FeatureFlag
import io.mitavik.configstore.FeatureFlagRegistry

/**
 * Each key wraps the config string used to look the flag up.
 */
sealed class FeatureKey(private val key: String) : FeatureFlag {

    object DatadogPerformanceTracking : FeatureKey("feature_datadog_performance_tracking")

    override fun getKey() = key

    companion object {
        /**
         * Flags must be registered here before the registry can resolve them.
         */
        fun registerFeatures() {
            FeatureFlagRegistry.addFlags(
                hashSetOf(
                    DatadogPerformanceTracking
                )
            )
        }
    }
}
