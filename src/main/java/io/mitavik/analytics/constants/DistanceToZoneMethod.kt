package io.mitavik.analytics.constants

/**
 * The user-distance value of the analytics events when no distance can be measured.
 */
enum class DistanceToZoneMethod(val value: String) {
    NA("N/A"),
    MISSING_ZONE_COORDINATES("missing_zone_coordinates"),
}
