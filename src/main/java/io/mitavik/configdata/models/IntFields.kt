/*
 * Binds each named whole-number setting to its string key through the key property that
 * ConfigIntField requires.
 */
package io.mitavik.configdata.models

import configfields.ConfigIntField

enum class IntFields(override val key: String) : ConfigIntField {
    RECOMMENDED_EXTENSION_TIME("numerical_extension_time"),
    TOLERANCE_FROM_RECOMMENDED_EXTENSION_TIME("numerical_tolerance_from_extension_time"),
    VEHICLE_WARNING_MULTIVARIATE_TEST_OPTION("vehicle_warning_multivariate_test_option_value"),
    /**
     * Units come only from the key text, meters here and miles below; the enum holds no conversion
     * between them.
     */
    NUMERICAL_RESERVATIONS_RADIUS_METERS("numerical_reservations_radius_meters"),
    MIN_DISTANCE_TO_ZONE_IN_MILES("numerical_min_distance_to_zone_in_miles"),
}
