// Stand-in for LaunchDarkly's flag listener (not served by a reachable registry).
package com.launchdarkly.sdk.android

fun interface FeatureFlagChangeListener {
    fun onFeatureFlagChange(flagKey: String)
}
