/*
 * Converts VehicleEntity records into the shared Vehicle model by copying matching fields, with
 * isDefault becoming default; the list form converts each element in order.
 */
package io.mitavik.repo.vehicles.utils

import app.vehicle.VehicleEntity
import io.mitavik.api.shared.models.vehicle.Vehicle

fun VehicleEntity.toVehicle(): Vehicle {
    return Vehicle(
        vehicleId = vehicleId,
        vrn = vrn,
        state = state,
        country = country,
        description = description,
        default = isDefault,
        vin = vin
    )
}

fun List<VehicleEntity>.toVehicleList(): List<Vehicle> {
    return map {
        it.toVehicle()
    }
}
