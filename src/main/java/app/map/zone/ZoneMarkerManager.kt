/*
 * Adds, removes and refreshes zone markers. Active zones go into the marker store as plain markers
 * with the active pin, while other zones go in as cluster items so the renderer can group them. An
 * update either rebuilds the active marker or redraws the icon on the marker an existing cluster
 * item already has.
 */
package app.map.zone

import app.map.MarkerCollectionStore
import com.google.android.gms.maps.model.MarkerOptions
import io.mitavik.map.networking.models.display.MapRenderableData.BasicActiveZone
import io.mitavik.map.networking.models.display.MapRenderableData.BasicZone

internal class ZoneMarkerManager(
    private val zonePinViewHelper: ZonePinBitmapGenerator,
    private val markerCollectionClusterManager: MarkerCollectionStore,
    private val zoneOrZoomGroupDistanceClusterRenderer: ZoneClusterRenderer
) {

    fun addActiveZone(zone: BasicActiveZone) {
        markerCollectionClusterManager.addZoneMarker(
            mapRenderable = zone,
            markerOptions = MarkerOptions()
                .position(zone.location.toLatLng())
                .icon(zonePinViewHelper.generatePin(zone, true))
        )
    }

    fun removeActiveZone(it: BasicActiveZone) {
        markerCollectionClusterManager.removeZone(it)
    }

    fun addZone(zone: BasicZone) {
        val zoneClusterItem = ZoneClusterItem(zone, zone.zoneAvailability)

        markerCollectionClusterManager.addMapItem(
            mapRenderable = zone,
            mapItem = zoneClusterItem
        )
    }

    fun updateActiveZone(mapItemCache: BasicActiveZone) {
        // Removing and then re-adding means the active pin is rebuilt from scratch on each update.
        removeActiveZone(mapItemCache)
        addActiveZone(mapItemCache)
    }

    fun updateZone(mapItemCache: BasicZone) {
        // Nothing happens if the zone was never added, or if the renderer has no marker of its own
        // for the item, such as while it is drawn inside a cluster; otherwise only the icon is
        // redrawn.
        val clusterMarker = markerCollectionClusterManager.getMapItem(mapItemCache)
            ?: return

        val marker = zoneOrZoomGroupDistanceClusterRenderer.getMarker(clusterMarker)
            ?: return

        marker.setIcon(
            zonePinViewHelper.generateZonePin(
                zoneInfo = mapItemCache,
                available = mapItemCache.zoneAvailability
            )
        )
    }
}
