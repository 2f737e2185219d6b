/*
 * Carries a zone's codes, name and GPS points, plus a mutable distance in miles that starts null
 * and can be assigned after construction.
 */
package app.zone

data class SignageZone(val internalZoneCode: String,
                       val signageCode: String,
                       val locationName: String?,
                       val gpsPoints: List<ZoneGpsPoint> = listOf(),
                       var distanceInMiles: Double? = null)
