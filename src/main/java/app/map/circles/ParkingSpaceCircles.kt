/*
 * Builds map circle options for a parking space, sizing the circle from the latitude span of the
 * visible map and styling it by allowance status. Closed spaces get a transparent fill, a
 * marker-colored outline and a lower z-index. Other spaces use the space's render color with a
 * white outline.
 */
package app.map.circles

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import io.mitavik.map.MapResourceIds
import io.mitavik.map.networking.boundsToSpan
import io.mitavik.map.networking.metersPerPixel
import io.mitavik.map.networking.models.display.Allowance
import io.mitavik.map.networking.models.display.MapRenderableData
import kotlin.math.exp

fun MapRenderableData.Availability.ParkingSpace.getFillColor(context: Context) =
    if (status == Allowance.CLOSED) Color.TRANSPARENT
    else ContextCompat.getColor(context, renderColor)

fun MapRenderableData.Availability.ParkingSpace.toCircleOptions(googleMap: GoogleMap, context: Context): CircleOptions {
    val radiusM = getRadiusMeters(googleMap)
    val strokeWidthPx = getStrokeWidth(googleMap)
    val strokeColor = getStrokeColor(context)
    val fillColor = getFillColor(context)
    // Closed spaces draw beneath open ones.
    val zIndexVal = if (status == Allowance.CLOSED) -1f else 1f

    return CircleOptions()
        .center(LatLng(location.latitude, location.longitude))
        .radius(radiusM)
        .zIndex(zIndexVal)
        .fillColor(fillColor)
        .strokeColor(strokeColor)
        .strokeWidth(strokeWidthPx.toFloat())

}

fun MapRenderableData.Availability.ParkingSpace.getStrokeColor(context: Context): Int =
    ContextCompat.getColor(
        context,
        if (status == Allowance.CLOSED) MapResourceIds.mapMarkerColorResId
        else android.R.color.white
    )


fun MapRenderableData.Availability.ParkingSpace.getRadiusMeters(googleMap: GoogleMap): Double {
    val boundsSpan = googleMap.projection.visibleRegion.latLngBounds.boundsToSpan()
    // The radius grows from 2 m toward 4 m as the visible latitude span widens; a zero span gives
    // 2 * (2 - 1) = 2.
    return 2 * (2 - exp((-boundsSpan.latitude * 69)))
}

fun MapRenderableData.Availability.ParkingSpace.getStrokeWidth(googleMap: GoogleMap): Double {
    // The radius is turned into pixels with metersPerPixel and scaled by 1.75 * 0.8 = 1.4.
    return 1.75 * getRadiusMeters(googleMap) / googleMap.metersPerPixel() * 0.8
}
