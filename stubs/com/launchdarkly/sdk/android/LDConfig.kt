// Stand-in for LaunchDarkly's LDConfig (not served by a reachable registry).
package com.launchdarkly.sdk.android

class LDConfig private constructor(val mobileKey: String) {
    class Builder {
        private var mobileKey = ""
        fun mobileKey(key: String) = apply { mobileKey = key }
        fun build() = LDConfig(mobileKey)
    }
}
