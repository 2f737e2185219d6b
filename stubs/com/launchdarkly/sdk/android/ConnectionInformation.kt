// Stand-in for LaunchDarkly's connection information (not served by a reachable registry).
package com.launchdarkly.sdk.android

class ConnectionInformation(val connectionMode: ConnectionMode) {
    enum class ConnectionMode { STREAMING, POLLING, OFFLINE, SET_OFFLINE }
}
