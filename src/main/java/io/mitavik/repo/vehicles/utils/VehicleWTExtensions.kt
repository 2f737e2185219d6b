package io.mitavik.repo.vehicles.utils

import app.vehicle.VehicleEntity
import io.mitavik.api.shared.models.vehicle.Vehicle
import util.Quadruple

fun Vehicle.toEntity(): VehicleEntity? {
    // Ensure to catch nullability for the database schema.
    // When a field required by the schema is missing, we simply return null.
    val idParam = vehicleId
    val vrnParam = vrn
    val stateParam = state
    val countryParam = country
    // Returns null if any of vrn, state or country is missing. vehicleId is not checked here.
    if (vrnParam == null || stateParam == null || countryParam == null) {
        return null
    }
    val (vId, vrn, state, country) = Quadruple(idParam, vrnParam, stateParam, countryParam)

    return VehicleEntity(
        vehicleId = vId,
        vrn = vrn,
        state = state,
        country = country,
        description = description,
        isDefault = default,
        vin = vin
    )
}

/**
 * The result can be shorter than the input. For example, three vehicles with one lacking a state
 * give two entities.
 */
fun List<Vehicle>.toVehicleEntityList(): List<VehicleEntity> {
    // Do not include any vehicles that are null.
    return mapNotNull {
        it.toEntity()
    }
}
