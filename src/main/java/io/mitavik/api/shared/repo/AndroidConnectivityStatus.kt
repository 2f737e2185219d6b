package io.mitavik.api.shared.repo

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * [ConnectivityStatus] read from the system: online when the active network has internet access.
 */
class AndroidConnectivityStatus(private val connectivityManager: ConnectivityManager) : ConnectivityStatus {
    override val isOnline: Boolean
        get() {
            val network = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
}
