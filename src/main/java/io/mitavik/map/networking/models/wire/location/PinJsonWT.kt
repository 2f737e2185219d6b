/*
 * Holds a pin's action type, location name, signage code and an optional LocationType.
 */
package io.mitavik.map.networking.models.wire.location

import io.mitavik.map.ui.zone.LocationType

internal data class PinJsonWT(
    val parkingActionType: String,
    val locationName: String,
    val signageCode: String,
    val type: LocationType?,
)
