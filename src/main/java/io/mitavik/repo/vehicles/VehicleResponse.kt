/*
 * Wraps a count and a list of vehicles, both mutable.
 */
package io.mitavik.repo.vehicles

import io.mitavik.api.shared.models.vehicle.Vehicle

data class VehicleResponse(var count: Int, var vehicles: List<Vehicle>)
