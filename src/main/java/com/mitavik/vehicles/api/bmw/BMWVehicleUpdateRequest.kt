/*
 * Wraps one required, non-null vehicle list in a single object.
 */
package com.mitavik.vehicles.api.bmw

import io.mitavik.api.shared.models.vehicle.Vehicle
import java.util.ArrayList

data class BMWVehicleUpdateRequest(
    var vehicles: ArrayList<Vehicle>
)
