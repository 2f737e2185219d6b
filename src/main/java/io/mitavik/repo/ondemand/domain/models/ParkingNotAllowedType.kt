/*
 * Three constants naming the kinds a parking-not-allowed result can take.
 */
package io.mitavik.repo.ondemand.domain.models

enum class ParkingNotAllowedType {
    VEHICLE,
    PAYMENT,
    STANDARD
}
