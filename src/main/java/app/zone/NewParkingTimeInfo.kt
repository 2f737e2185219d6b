/*
 * Wraps a kotlin.time.Duration maximum parking time as a value object; equality and hash defer
 * entirely to the Duration, so equal durations make equal objects.
 */
package app.zone

import kotlin.time.Duration

class NewParkingTimeInfo(val maxParkingTime: Duration) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewParkingTimeInfo) return false

        if (maxParkingTime != other.maxParkingTime) return false

        return true
    }

    override fun hashCode(): Int {
        return maxParkingTime.hashCode()
    }

    override fun toString(): String {
        return "NewParkingTimeInfo(maxParkingTime=$maxParkingTime)"
    }
}
