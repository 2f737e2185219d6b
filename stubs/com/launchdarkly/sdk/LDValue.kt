// Stand-in for LaunchDarkly's LDValue (com.launchdarkly:launchdarkly-android-client-sdk is not
// served by a reachable registry): a flag value as JSON-like text.
package com.launchdarkly.sdk

data class LDValue private constructor(private val value: Any?) {
    fun booleanValue(): Boolean = value as? Boolean ?: false
    fun intValue(): Int = (value as? Number)?.toInt() ?: 0
    fun stringValue(): String = value as? String ?: ""

    companion object {
        @JvmStatic fun of(value: String?): LDValue = LDValue(value)
        @JvmStatic fun of(value: Boolean): LDValue = LDValue(value)
        @JvmStatic fun of(value: Int): LDValue = LDValue(value)
    }
}
