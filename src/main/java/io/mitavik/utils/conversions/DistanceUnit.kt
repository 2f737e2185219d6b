/*
 * Lists seven distance units, imperial ones first, then metric.
 */
package io.mitavik.utils.conversions

enum class DistanceUnit {
    INCH,
    FEET,
    YARD,
    MILE,
    CENTIMETERS,
    METERS,
    KILOMETERS,
}
