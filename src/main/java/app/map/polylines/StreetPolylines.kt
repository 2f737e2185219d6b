/*
 * Turns a street availability into Google Maps polyline options. Its locations become the points,
 * its renderColor resource becomes the colour, and its width follows the map's current scale.
 * Closed streets get a lower z-index, so open ones are drawn over them.
 */
package app.map.polylines

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import io.mitavik.map.networking.metersPerPixel
import io.mitavik.map.networking.models.display.Allowance
import io.mitavik.map.networking.models.display.MapRenderableData

/**
 * Street availability drawn as a polyline along the street's points, coloured like the parking
 * space circles (see app.map.circles).
 */
fun MapRenderableData.Availability.Street.getPolylinePoints(googleMap: GoogleMap): List<LatLng> =
    locations.map { LatLng(it.latitude, it.longitude) }

fun MapRenderableData.Availability.Street.getPolylineColor(context: Context): Int =
    ContextCompat.getColor(context, renderColor)

/**
 * The width is street meters divided by meters per pixel. For example, 6 m at 1 m/px gives 6 px,
 * while at 2 m/px the result of 3 px is raised to the 4 px floor.
 */
fun MapRenderableData.Availability.Street.toPolylineOptions(googleMap: GoogleMap, context: Context): PolylineOptions =
    PolylineOptions()
        .addAll(getPolylinePoints(googleMap))
        .color(getPolylineColor(context))
        .width((STREET_WIDTH_METERS / googleMap.metersPerPixel()).toFloat().coerceAtLeast(MIN_WIDTH_PX))
        .zIndex(if (status == Allowance.CLOSED) -1f else 1f)

private const val STREET_WIDTH_METERS = 6.0
private const val MIN_WIDTH_PX = 4f
