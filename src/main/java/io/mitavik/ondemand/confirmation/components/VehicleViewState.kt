/*
 * Holds the vehicle summary for the card; a null vehicle is shown as a loading spinner.
 */
package io.mitavik.ondemand.confirmation.components

import vehicles.model.VehicleSummary

data class VehicleViewState(
    val vehicle: VehicleSummary?
)
