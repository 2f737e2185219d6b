/*
 * Accumulates registered feature flags, swapping in a merged copy of the set on each addition.
 */
package io.mitavik.configstore

import configfields.ConfigFeature
import configfields.FeatureFlag

object FeatureFlagRegistry {
    private var flags = hashSetOf<ConfigFeature>()

    fun getFlags() = flags

    fun addFlags(featureFlags: HashSet<FeatureFlag>) {
        synchronized(flags) {
            flags = HashSet(flags + featureFlags)
        }
    }
}
