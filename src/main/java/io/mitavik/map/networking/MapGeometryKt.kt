package io.mitavik.map.networking

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow

/**
 * Returns the difference in latitude and longitude between the corners of these bounds as a LatLng.
 */
internal fun LatLngBounds.boundsToSpan(): LatLng {
    // Taking max and min of each axis keeps both spans non-negative even if the corners arrive
    // swapped; bounds crossing the antimeridian still yield the naive difference.
    val maxLat = northeast.latitude.coerceAtLeast(southwest.latitude)
    val minLat = northeast.latitude.coerceAtMost(southwest.latitude)
    val maxLong = northeast.longitude.coerceAtLeast(southwest.longitude)
    val minLong = northeast.longitude.coerceAtMost(southwest.longitude)

    return LatLng(maxLat - minLat, maxLong - minLong)
}

/**
 * Returns the meters per pixel for this map.
 * This approximation is based on "scale = 156543.03392 * cos(latitude * PI/180) / (2 ^ zoomLevel)".
 */
fun GoogleMap.metersPerPixel(): Double {
    // Only the members of GoogleMap used here are read; the scale halves for each zoom step, so zoom 1
    // gives half the zoom 0 value.
    val zoomLevel = cameraPosition.zoom.toDouble()

    // At latitude 0 and zoom 0 this is 156543.03392 meters per pixel; at latitude 60 it halves
    // because cos(60°) is 0.5.
    return 156543.03392 * cos(cameraPosition.target.latitude * PI / 180) / 2.0.pow(zoomLevel)
}
