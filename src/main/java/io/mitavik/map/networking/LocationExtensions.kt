package io.mitavik.map.networking

import android.location.Location
import app.location.Coordinate2
import com.google.android.gms.maps.model.LatLng
import com.mitavik.location.PMLocationProvider
import io.mitavik.analytics.constants.DistanceToZoneMethod
import java.util.Locale

/**
 * Helper extension to calculate the distance from this location to the given coordinates.
 *
 * @param otherLatitude The latitude of the location we want to calculate a distance to.
 * @param otherLongitude The longitude of the location we want to calculate a distance to.
 * @return The distance in miles.
 */
fun LatLng.distanceMiles(otherLatitude: Double, otherLongitude: Double): Double {
    val result = FloatArray(1)
    Location.distanceBetween(
        latitude,
        longitude,
        otherLatitude,
        otherLongitude,
        result
    )
    // Location.distanceBetween gives meters; 0.00062137119224 miles per meter, so 1609.344 m
    // becomes about 1.0 mile.
    return (result[0] * 0.00062137119224) // For Miles
}

/**
 * Returns the distance in miles from the user to the first zone coordinate, formatted with two
 * decimals, or a [DistanceToZoneMethod] value when it can't be calculated.
 */
suspend fun getDistanceFromUserToZone(
    locationProvider: PMLocationProvider,
    userLocationAuthorized: Boolean,
    polygonCoordinates: List<Coordinate2>
): String {
    // Missing coordinates are reported before authorization is checked, so an empty polygon always
    // yields MISSING_ZONE_COORDINATES.
    if (polygonCoordinates.isEmpty()) {
        return DistanceToZoneMethod.MISSING_ZONE_COORDINATES.value
    }

    if (!userLocationAuthorized) {
        return DistanceToZoneMethod.NA.value
    }

    val location = locationProvider.getLastLocation()
    // A null coordinate becomes 0.0, which the check below reports as NA instead of measuring to
    // that point.
    val latitude = polygonCoordinates[0].latitude?.toDouble() ?: 0.0
    val longitude = polygonCoordinates[0].longitude?.toDouble() ?: 0.0

    return if (latitude == 0.0 || longitude == 0.0) {
        DistanceToZoneMethod.NA.value
    } else {
        // A null current location also falls back to NA.
        location?.distanceMiles(
            latitude,
            longitude
        )?.let {
            // Locale.US keeps a period as the decimal separator, e.g. 1.234 becomes "1.23" on any
            // device locale.
            String.format(Locale.US, "%.2f", it)
        } ?: DistanceToZoneMethod.NA.value
    }
}
