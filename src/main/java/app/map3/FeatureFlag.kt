/*
 * Declares the app's two remote feature flags as singleton subclasses keyed by string, and
 * registers them with FeatureFlagRegistry when applyDefaults is called.
 */
package app.map3

import configfields.FeatureFlag as ConfigFlag
import io.mitavik.configstore.FeatureFlagRegistry

sealed class FeatureFlag(
    override val key: String,
) : ConfigFlag {

    object FeatureAvailabilityEnabled : FeatureFlag(
        key = "feature_availability_enabled",
    )

    object FlagToggleDefaultEnabled : FeatureFlag(
        key = "flag_availability_default_toggle_enabled",
    )

    companion object {

        /**
         * A subclass left out of this set is not registered, so each new flag object must also be
         * listed here.
         */
        fun applyDefaults() {
            FeatureFlagRegistry.addFlags(
                arrayOf<FeatureFlag>(
                    FeatureAvailabilityEnabled,
                    FlagToggleDefaultEnabled,
                
                ).toHashSet(),
            )
        }
    }
}
