/*
 * Implements Coordinate2 with nullable longitude and latitude plus an optional point-type string.
 */
package app.zone

import app.location.Coordinate2

data class ZoneGpsPoint(override val longitude: Double? = null, override val latitude: Double? = null, val zoneGpsType: String? = null) : Coordinate2 {
    companion object
}
