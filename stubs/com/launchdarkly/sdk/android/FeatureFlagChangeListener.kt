/*
 * Stand-in for LaunchDarkly's com.launchdarkly.sdk.android.FeatureFlagChangeListener (SDK not served).
 */
package com.launchdarkly.sdk.android

fun interface FeatureFlagChangeListener {
    fun onFeatureFlagChange(flagKey: String)
}
