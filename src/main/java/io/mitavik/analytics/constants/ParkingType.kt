package io.mitavik.analytics.constants

/**
 * The parking_type value of the analytics events.
 */
enum class ParkingType(val value: String) {
    ZONE("zone"),
}
