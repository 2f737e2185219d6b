/*
 * Pairing request body; userId defaults to 0 rather than null, unlike the other fields.
 */
package com.mitavik.vehicles.api.bmw

data class BMWConnectedPairVehiclesRequest(
    var state: String? = null,
    var userId: Int = 0,
    var provider: String? = null,
    var externalVehicleDetails: ExternalVehicleDetails? = null
)
