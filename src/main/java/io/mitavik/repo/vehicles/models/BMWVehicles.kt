/*
 * Holds a vehicle's registration details as nullable strings and gives it value equality,
 * comparing seven fields in equals; vehicleId is left out, so two records that differ only in that
 * id compare equal.
 */
package io.mitavik.repo.vehicles.models

/**
 * A BMW vehicle with its registration details.
 */
class BMWVehicles {
    var color: String? = null
    var country: String? = null
    var make: String? = null
    var model: String? = null
    var state: String? = null
    var vehicleId: String? = null
    var vin: String? = null
    var vrn: String? = null
    override fun equals(other: Any?): Boolean {
        if (other is BMWVehicles) {
            return model == other.model &&
                    state == other.state &&
                    vrn == other.vrn &&
                    country == other.country &&
                    make == other.make &&
                    color == other.color &&
                    vin == other.vin
        }
        return false
    }

    /**
     * Adds up the hashes of six of the fields equals compares, with null counting as 0. color is
     * not included, so objects that are equal still always hash the same.
     */
    override fun hashCode(): Int {
        var result = 0
        result += model?.hashCode() ?: 0
        result += state?.hashCode() ?: 0
        result += vrn?.hashCode() ?: 0
        result += country?.hashCode() ?: 0
        result += make?.hashCode() ?: 0
        result += vin?.hashCode() ?: 0
        return result
    }
}
