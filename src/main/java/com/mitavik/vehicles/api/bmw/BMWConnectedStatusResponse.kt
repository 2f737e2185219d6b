/*
 * Holds a connection flag, false by default, and an optional user id.
 */
package com.mitavik.vehicles.api.bmw

data class BMWConnectedStatusResponse(
    var isConnected: Boolean = false,
    var userId: String? = null
)
