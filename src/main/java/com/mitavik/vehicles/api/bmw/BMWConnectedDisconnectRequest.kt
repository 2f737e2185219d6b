/*
 * Names the user and provider for a disconnect request; both are nullable.
 */
package com.mitavik.vehicles.api.bmw

data class BMWConnectedDisconnectRequest(
    var userId: String? = null,
    var provider: String? = null
)
