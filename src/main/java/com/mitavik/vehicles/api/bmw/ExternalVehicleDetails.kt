/*
 * Wraps a vehicle array and overrides equality and hashing so instances with the same elements
 * count as equal.
 */
package com.mitavik.vehicles.api.bmw

import io.mitavik.repo.vehicles.models.BMWVehicles

data class ExternalVehicleDetails(
    var vehicles: Array<BMWVehicles>
) {
    // Arrays are compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check rejects null, subclasses and other types.
        if (javaClass != other?.javaClass) return false

        other as ExternalVehicleDetails

        if (!vehicles.contentEquals(other.vehicles)) return false

        return true
    }

    override fun hashCode(): Int {
        // Matches equals, so equal instances hash alike in sets and maps.
        return vehicles.contentHashCode()
    }
}
