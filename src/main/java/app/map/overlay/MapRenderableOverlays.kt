/*
 * Draws availability data on a Google Map, with circles for parking spaces and polylines for
 * streets, and restyles shapes that are already drawn. The add methods create the shape and store
 * it in the supplied cache, keyed by the data item, so a caller can later look the shape up and
 * pass it to the matching update method instead of drawing a new one. The update methods only
 * change properties on the given shape and leave the cache untouched.
 */
package app.map.overlay

import android.content.Context
import app.map.circles.getFillColor
import app.map.circles.getRadiusMeters
import app.map.circles.getStrokeColor
import app.map.circles.getStrokeWidth
import app.map.circles.toCircleOptions
import app.map.polylines.getPolylineColor
import app.map.polylines.getPolylinePoints
import app.map.polylines.toPolylineOptions
import app.map3.MapCacheEntry
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.Polyline
import io.mitavik.map.networking.models.display.MapRenderableData
import io.mitavik.utils.utils.CapacityMap

class MapRenderableOverlays(private val cache: CapacityMap<MapRenderableData, MapCacheEntry>) {

    fun addParkingSpace(
        renderable: MapRenderableData.Availability.ParkingSpace,
        map: GoogleMap,
        context: Context,
    ) {
        val circle = map.addCircle(renderable.toCircleOptions(map, context))
        // The data item itself is the key, so an equal item found later maps back to this circle
        // entry.
        cache.put(renderable, MapCacheEntry.CircleEntry(circle))
    }

    fun addStreet(renderable: MapRenderableData.Availability.Street, map: GoogleMap, context: Context) {
        val polyline = map.addPolyline(renderable.toPolylineOptions(map, context))
        cache.put(renderable, MapCacheEntry.PolylineEntry(polyline))
    }

    fun updateParkingSpace(
        circle: Circle,
        updated: MapRenderableData.Availability.ParkingSpace,
        map: GoogleMap,
        context: Context,
    ) {
        // Radius and stroke width are derived from the map as well as the data, so calling this
        // again with the same data can still change them when the map's state differs.
        circle.radius = updated.getRadiusMeters(map)
        circle.strokeColor = updated.getStrokeColor(context)
        circle.fillColor = updated.getFillColor(context)
        circle.strokeWidth = updated.getStrokeWidth(map).toFloat()
    }

    fun updateStreet(polyline: Polyline, updated: MapRenderableData.Availability.Street, map: GoogleMap, context: Context) {
        // Replaces the whole point list, and the cache key stays the earlier data item because the
        // cache is not updated here.
        polyline.points = updated.getPolylinePoints(map)
        polyline.color = updated.getPolylineColor(context)
    }
}
