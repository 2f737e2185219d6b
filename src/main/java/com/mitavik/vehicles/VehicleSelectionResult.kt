/*
 * Pairs a chosen vehicle with the kind of selection made; either may be null.
 */
package com.mitavik.vehicles

import io.mitavik.api.shared.models.vehicle.Vehicle

data class VehicleSelectionResult(
    var vehicle: Vehicle? = null,
    var selectionType: VehiclesViewModel.SelectedVehicleState? = null
)
