/*
 * Stand-in for LaunchDarkly's com.launchdarkly.sdk.android.LDConfig (SDK not served by the registry).
 */
package com.launchdarkly.sdk.android

class LDConfig private constructor(val mobileKey: String?) {
    class Builder {
        private var mobileKey: String? = null
        fun mobileKey(key: String): Builder = apply { mobileKey = key }
        fun build(): LDConfig = LDConfig(mobileKey)
    }
}
