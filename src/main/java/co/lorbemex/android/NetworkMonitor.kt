/*
 * Tracks connectivity. startMonitoring registers a network callback for internet over Wi-Fi or
 * cellular, plus an airplane-mode broadcast receiver, and stopMonitoring unregisters both.
 * isOffline checks the active network's transports on every read, unless forceOnline overrides it.
 * The callback and receiver are each created lazily once and reused, so stopMonitoring unregisters
 * the same instances that were registered.
 */
package co.lorbemex.android

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

class NetworkMonitor(
    onAvailable: (() -> Unit)? = null,
    onLost: (() -> Unit)? = null,
) {

    lateinit var connectivityManager: ConnectivityManager
    var isNetworkCallbackRegistered = false
    var forceOnline = false
    var isAirplaneReceiverRegistered = false
    /**
     * onLost and onAvailable are handed to this callback; the class itself never invokes them.
     */
    private val networkCallbackLazy = lazy { NetworkAvailabilityCallback(this, onLost, onAvailable) }
    private val airplaneModeReceiverLazy = lazy { AirplaneModeReceiver(this) }
    /**
     * Needs startMonitoring first because connectivityManager is lateinit. Reading this earlier,
     * with forceOnline false, throws UninitializedPropertyAccessException.
     */
    val isOffline: Boolean
        get() {
            val isOffline: Boolean
            if (forceOnline) {
                isOffline = false
            } else {
                val network: Network? = connectivityManager.activeNetwork
                // The device counts as offline when there is no active network, when capabilities
                // are unavailable, or when the network has no Wi-Fi, cellular or Ethernet
                // transport.
                val isInternetReachable = network?.let { net ->
                    connectivityManager.getNetworkCapabilities(net)?.let { cap ->
                        cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    } ?: false
                } ?: false

                isOffline = !isInternetReachable
            }

            return isOffline
        }

    fun startMonitoring(context: Context) {
        val networkRequest =
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build()
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerNetworkCallback(networkRequest, networkCallbackLazy.value)

        val airplaneModeIntentFilter = IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED)
        context.registerReceiver(airplaneModeReceiverLazy.value, airplaneModeIntentFilter)
    }

    fun stopMonitoring(context: Context) {
        // Any unregister error is rethrown as RuntimeException, including calling stop without a
        // prior start. If the callback unregister throws, the receiver stays registered.
        try {
            connectivityManager.unregisterNetworkCallback(networkCallbackLazy.value)
            context.unregisterReceiver(airplaneModeReceiverLazy.value)
        } catch (e: Exception) {
            throw RuntimeException("Failed unregister network connection callback", e)
        }
    }
}
