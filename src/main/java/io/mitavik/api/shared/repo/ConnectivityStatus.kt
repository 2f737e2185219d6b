/*
 * Exposes one flag that safelyRequestNetworkResult checks before running any request.
 */
package io.mitavik.api.shared.repo

interface ConnectivityStatus {
    val isOnline: Boolean
}
