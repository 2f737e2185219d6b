/*
 * Puts a loading-zone marker on the map through MarkerCollectionStore. showZone runs addZone,
 * which calls removeLoadingZone for the zone, and then addZoneMarker builds MarkerOptions with a
 * localized title and a pin icon chosen by the zone's selection state before handing them to the
 * store.
 */
package app.map2

import android.content.Context
import app.map.MarkerCollectionStore
import com.google.android.gms.maps.model.MarkerOptions
import io.mitavik.map.MapStrings
import io.mitavik.map.networking.models.display.MapRenderableData

class LoadingZoneMarkerRenderer(
    private val loadingZonePinBitmapGenerator: LoadingZonePinBitmapGenerator,
    private val markerCollectionClusterManager: MarkerCollectionStore
) {
    fun addZone(zone: MapRenderableData.LoadingZone) {
        markerCollectionClusterManager.removeLoadingZone(zone)
    }

    fun addZoneMarker(
        zone: MapRenderableData.LoadingZone,
        context: Context
    ) {
        // The MarkerOptions are not kept here; also passes them straight to the store.
        MarkerOptions()
            .position(zone.location.toLatLng())
            .title(context.resources.getString(MapStrings.LOADING_ZONE_MARKER_TITLE, zone.locationName))
            .icon(loadingZonePinBitmapGenerator.createIcon(zone.isSelected))
            .also { markerCollectionClusterManager.addLoadingZoneMarker(zone, it) }
    }

    fun showZone(
        zone: MapRenderableData.LoadingZone,
        context: Context
    ) {
        addZone(zone)
        addZoneMarker(zone, context)
    }
}
