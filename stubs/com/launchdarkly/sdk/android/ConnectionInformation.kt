/*
 * Stand-in for LaunchDarkly's com.launchdarkly.sdk.android.ConnectionInformation (SDK not served). The stand-in
 * client never connects, so its mode is OFFLINE.
 */
package com.launchdarkly.sdk.android

class ConnectionInformation internal constructor(val connectionMode: ConnectionMode) {
    enum class ConnectionMode { STREAMING, POLLING, OFFLINE, SET_OFFLINE, SHUTDOWN }
}
