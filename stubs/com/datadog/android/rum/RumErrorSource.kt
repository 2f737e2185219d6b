// Stand-in for Datadog 1.x com.datadog.android.rum.RumErrorSource (see com/datadog/android/Datadog.kt): where a RUM
// error came from.
package com.datadog.android.rum

enum class RumErrorSource {
    NETWORK,
    SOURCE,
    CONSOLE,
    LOGGER,
    AGENT,
    WEBVIEW,
}
