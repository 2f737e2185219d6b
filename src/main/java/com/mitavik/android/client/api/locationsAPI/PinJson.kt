/*
 * Holds one pin's name, zone id, distance in whole miles, type codes and an untyped cluster id.
 */
package com.mitavik.android.client.api.locationsAPI

data class PinJson(
        val distanceMiles: Int,
        val locationName: String,
        val parkingActionType: String,
        val signageCode: String,
        val type: String,
        val zoneClusterID: Any,
        val zoneId: Int
)
