/*
 * Holds a vehicle's identifying fields as an immutable value with field-by-field equality, so two
 * summaries with the same five values compare and hash as equal. The secondary constructor copies
 * these fields from a Vehicle model.
 */
package vehicles.model

import io.mitavik.api.shared.models.vehicle.Vehicle

class VehicleSummary(
        private val vehicleId: Int,
        private val description: String?,
        private val vrn: String,
        private val state: String,
        private val country: String) {

    /**
     * The !! assertions throw NullPointerException if the vehicle's vrn, state or country is null,
     * while description may stay null.
     */
    constructor(vehicle: Vehicle) : this(
            vehicle.vehicleId,
            vehicle.description,
            vehicle.vrn!!,
            vehicle.state!!,
            vehicle.country!!
    )

    fun getDescription(): String? {
        return description
    }

    fun getState(): String {
        return state
    }

    fun getVrn(): String {
        return vrn
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is VehicleSummary)
            return false

        if (this.vehicleId != other.vehicleId)
            return false

        if (this.description != other.description)
            return false

        if (this.vrn != other.vrn)
            return false

        if (this.state != other.state)
            return false

        if (this.country != other.country)
            return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the 31-multiplier hash over all five fields, in step with equals; a null
        // description adds 0, so vehicleId 1 with no description gives 31*31 = 961 before vrn is
        // added.
        var result = vehicleId * 31
        result += description?.hashCode() ?: 0
        result *= 31
        result += vrn.hashCode()
        result *= 31
        result += state.hashCode()
        result *= 31
        result += country.hashCode()
        return result
    }

    override fun toString(): String {
        return "Vehicle(vehicleId=$vehicleId, description=$description, vrn=$vrn, state=$state, country=$country)"
    }
}
