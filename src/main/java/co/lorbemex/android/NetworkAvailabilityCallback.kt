/*
 * Tracks the networks that the connectivity manager reports as available in a list. It mirrors the
 * result into NetworkMonitor flags and calls optional hooks on gain and loss.
 */
package co.lorbemex.android

import android.net.ConnectivityManager
import android.net.Network
import android.os.Build

internal class NetworkAvailabilityCallback(
    private val state: NetworkMonitor,
    private val onAvailableCallback: (() -> Unit)?,
    private val onLostCallback: (() -> Unit)?
) : ConnectivityManager.NetworkCallback() {

    private val networks = ArrayList<Network>()

    override fun onAvailable(network: Network) {
        networks.run {
            if (none { it == network }) {
                add(network)
            }

            // The list is never empty at this point, so the flag ends up equal to forceOnline.
            state.isNetworkCallbackRegistered = if (!state.forceOnline && isNotEmpty()) {
                false
            } else {
                true
            }

            if (Build.VERSION.SDK_INT < 31) {
                Logger2.debug("Network is available. Available network count - ${state.connectivityManager.allNetworks.size}")
            }

            onAvailableCallback?.invoke()
        }
    }

    override fun onLost(network: Network) {
        state.isAirplaneReceiverRegistered = true

        networks.run {
            removeAll { it == network }

            // Example: with networks A and B, losing A leaves B, so the flag stays false unless
            // forceOnline is set, and onLostCallback is skipped.
            state.isNetworkCallbackRegistered = state.forceOnline || isEmpty()

            Logger2.debug("Network is lost. No networks available - ${state.isNetworkCallbackRegistered}")

            if (state.isNetworkCallbackRegistered) {
                onLostCallback?.invoke()
            }
        }
    }

}
