/*
 * Converts a distance in any DistanceUnit to miles by routing every other unit through inches.
 * Metric values go to centimeters first, then to inches, and the inch total is divided by inches
 * per mile. The private helpers are plain multiplications that ignore their receiver.
 */
package app.distance

import io.mitavik.utils.conversions.DistanceUnit

fun DistanceUnit.toMiles(distance: Double): Double =
    when (this) {
        DistanceUnit.MILE -> distance
        DistanceUnit.INCH -> this.inchesToMiles(distance)
        DistanceUnit.FEET -> this.inchesToMiles(this.feetToInches(distance))
        DistanceUnit.YARD -> this.inchesToMiles(this.yardsToInches(distance))
        DistanceUnit.CENTIMETERS -> this.inchesToMiles(this.centimetersToInches(distance))
        DistanceUnit.METERS -> this.inchesToMiles(this.centimetersToInches(this.metersToCentimeters(distance)))
        // For example, 1 km becomes 100000 cm, then about 39370.08 in, then about 0.6214 miles.
        DistanceUnit.KILOMETERS -> this.inchesToMiles(this.centimetersToInches(this.kilometersToCentimeters(distance)))
    }

private fun DistanceUnit.metersToCentimeters(value: Double): Double {
    return value * 100.0
}
private fun DistanceUnit.kilometersToCentimeters(value: Double): Double {
    return value * 100000.0
}

private fun DistanceUnit.centimetersToInches(value: Double): Double {
    // 1 / 2.54 inches per centimeter
    return value * 0.39370078740157477
}

/**
 * 63360 is 5280 feet times 12 inches.
 */
private fun DistanceUnit.inchesToMiles(value: Double): Double {
    return value / 63360.0
}
private fun DistanceUnit.yardsToInches(value: Double): Double {

    // Converts yards to inches
    return value * 36.0

}
private fun DistanceUnit.feetToInches(value: Double): Double {
    // Converts feet to inches
    return value * 12.0
}
