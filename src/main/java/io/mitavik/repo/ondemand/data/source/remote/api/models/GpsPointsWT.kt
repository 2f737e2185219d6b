/*
 * Holds nullable GPS coordinates and a type string that map one-to-one onto ZoneGpsPoint.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

import app.zone.ZoneGpsPoint

data class GpsPointsWT(
    var longitude: Double? = null,
    var latitude: Double? = null,
    val zoneGpsType: String? = null
) {
    /**
     * Passes longitude, latitude and type in that order, nulls included, with no checks.
     */
    fun generateZoneGpsPoints(): ZoneGpsPoint = ZoneGpsPoint(
        longitude, latitude, zoneGpsType
    )
}
