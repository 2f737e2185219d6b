/*
 * Keeps the last map location and zoom level in memory and mirrors every change to
 * SharedPreferences as floats. The constructor restores both values. The save methods skip writes
 * that would not change the zoom, and they never store the 0,0 point.
 */
package app.map3

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.android.gms.maps.model.LatLng
import io.mitavik.utils.extensions.isSameLocation

private const val KEY_LAST_LATITUDE = "RequestLocationLat"
private const val KEY_LAST_LONGITUDE = "RequestLocationLon"
private const val KEY_ZOOM_LEVEL = "RequestedZoomLevel"
private const val DEFAULT_ZOOM_LEVEL = 16f

class LastLocationStore(private val sharedPreferences: SharedPreferences) {
    private var lastLocation: LatLng = LatLng(0.0, 0.0)
    private var zoomLevel: Float = DEFAULT_ZOOM_LEVEL

    /**
     * A stored 0,0 pair is treated as nothing saved, leaving lastLocation at its 0,0 default; the
     * zoom is read and then written back even when it is unchanged.
     */
    init {
        val lat = sharedPreferences.getFloat(KEY_LAST_LATITUDE, 0f)
        val lon = sharedPreferences.getFloat(KEY_LAST_LONGITUDE, 0f)
        writeZoomLevel(sharedPreferences.getFloat(KEY_ZOOM_LEVEL, DEFAULT_ZOOM_LEVEL))
        if (lat != 0f || lon != 0f) {
            writeLocation(LatLng(lat.toDouble(), lon.toDouble()))
        }
    }

    fun getLastLocation() = lastLocation

    fun getZoomLevel() = zoomLevel

    fun resetZoomLevel() {
        writeZoomLevel(DEFAULT_ZOOM_LEVEL)
    }

    fun saveLocation(location: LatLng) {
        if (location.isSameLocation(LatLng(0.0, 0.0))) return

        writeLocation(location)
    }

    fun saveZoomLevel(zoom: Float) {
        if (zoomLevel == zoom) return
        writeZoomLevel(zoom)
    }

    private fun writeLocation(location: LatLng) {
        sharedPreferences.edit {
            // Coordinates are narrowed from Double to Float, so a restored location can differ
            // slightly from the one saved.
            putFloat(KEY_LAST_LATITUDE, location.latitude.toFloat())
            putFloat(KEY_LAST_LONGITUDE, location.longitude.toFloat())
        }
        lastLocation = location
    }

    private fun writeZoomLevel(zoom: Float) {
        sharedPreferences.edit {
            putFloat(KEY_ZOOM_LEVEL, zoom)
        }
        zoomLevel = zoom
    }
}
