package io.mitavik.utils.extensions

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import app.location.GeohashEncoder
import app.location.TargetLocation

/**
 * Find target location by coordinates specified. Returns target location if [LatLng] is in target flag area or null otherwise.
 *
 * @receiver [LatLng] of interest.
 * @param [targetFlagList] List of [TargetLocation] in JSON.
 * */
fun LatLng.findFlagAt(targetFlagList: String): TargetLocation? {
    val location = latitude to longitude
    // The JSON is parsed again on every call; a "null" input gives null targets, so the result is
    // null.
    val targets = Gson().fromJson(targetFlagList, Array<TargetLocation>::class.java)
    return targets?.find { target ->
        val result = FloatArray(1)
        // distanceBetween writes the distance in meters into result[0].
        Location.distanceBetween(
            target.targetLatitude,
            target.targetLongitude,
            location.first,
            location.second,
            result,
        )
        val distanceInMeters = result[0]
        // The radius is read as meters, and a point exactly on the edge counts as inside.
        distanceInMeters <= target.targetRadius
    }
}

/**
 * %7B and %7D are the percent-encoded forms of { and }, so the string is URL-ready.
 */
fun LatLng.toLatLngString(): String = "%7BLat:$latitude,Lon:$longitude%7D"

/**
 * Checks if [LatLng] values are matching down to [precision].
 * @receiver first [LatLng] to compare.
 * @param other second [LatLng] to compare.
 * @param precision number of decimal digits after "." to compare.
 * @return true if values are equal down to [precision], false otherwise.
 */
fun LatLng.isSameLocation(other: LatLng, precision: Int = 5): Boolean {
    // Digits are compared by truncation, so values on either side of a truncation boundary differ
    // even when very close.
    val sameLatitude = latitude.equalsToPrecision(other.latitude, precision)
    val sameLongitude = longitude.equalsToPrecision(other.longitude, precision)

    return sameLatitude && sameLongitude
}

/**
 * Encode [LatLng] with the given [precision]. Returns [String] with encoded values.
 *
 * @receiver [LatLng] location to be encoded.
 * @param precision encoding precision.
 * @return [String] with encoded location values.
 * */
fun LatLng.formatCoordinates(precision: Int): String =
    GeohashEncoder.encode(latitude = latitude, longitude = longitude, precision = precision)
