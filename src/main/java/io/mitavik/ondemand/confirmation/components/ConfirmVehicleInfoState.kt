/*
 * Holds whether the vehicle confirmation dialog is shown and which vehicle it names. Equality and
 * hashing are by value, so two instances with the same fields compare equal.
 */
package io.mitavik.ondemand.confirmation.components

import vehicles.model.VehicleSummary

class ConfirmVehicleInfoState(
    val showDialog: Boolean,
    val vehicle: VehicleSummary?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfirmVehicleInfoState) return false

        if (showDialog != other.showDialog) return false
        if (vehicle != other.vehicle) return false

        return true
    }

    override fun hashCode(): Int {
        var result = showDialog.hashCode()
        // A null vehicle contributes 0. For example, showDialog=false with no vehicle gives
        // false.hashCode() * 31.
        result = 31 * result + (vehicle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ConfirmVehicleInfoState(showDialog=$showDialog, vehicle=$vehicle)"
    }
}
