/*
 * Turns cluster renderables into map markers and hands them to the marker store. Each add builds
 * MarkerOptions from three parts: an icon from ClusterCircleBitmapGenerator, the cluster's
 * position and an accessibility title. It then registers those options with the store. Refreshing
 * removes the cluster's existing zone from the store before adding a freshly drawn marker, and
 * updateMarker removes a cached marker.
 */
package cluster

import android.content.Context
import com.google.android.gms.maps.model.MarkerOptions
import app.map.MarkerCollectionStore
import app.map3.MapCacheEntry
import io.mitavik.map.MapStringIds
import io.mitavik.map.networking.models.display.MapRenderableData

class ClusterMarkerRenderer(
    private val clusterCircleBitmapGenerator: ClusterCircleBitmapGenerator,
    private val markerCollectionManager: MarkerCollectionStore,
    context: Context
) {
    /**
     * Labels are resolved once here, so later locale changes need a new renderer.
     */
    private val clusterLabel = context.getString(MapStringIds.mapClustersSynonymLabel)
    private val zonesLabel = context.getString(MapStringIds.zonesLabel)
    private val zonesAccessibilityLabel = context.getString(MapStringIds.accessibilityMapZonesClusterLabel)

    fun addActiveClusterMarker(renderable: MapRenderableData.ActiveMapCluster) {
        val markerOptions = MarkerOptions().apply {
            icon(clusterCircleBitmapGenerator.createClusterIcon(renderable.zones.size, true))
            position(renderable.location.toLatLng())
            // The title uses the true zone count, not the capped icon label. With 150 zones the
            // title reads "<clusterLabel> 150 <zonesLabel>, <accessibility label>" while the icon
            // shows 99.
            title("$clusterLabel ${renderable.zones.size} $zonesLabel, $zonesAccessibilityLabel")
        }
        markerCollectionManager.addActiveZoneMarker(renderable, markerOptions)
    }

    fun addClusterMarker(renderable: MapRenderableData.MapCluster) {
        val markerOptions = MarkerOptions().apply {
            icon(clusterCircleBitmapGenerator.createClusterIcon(renderable.zones.size, false))
            position(renderable.location.toLatLng())
            title("$clusterLabel ${renderable.zones.size} $zonesLabel, $zonesAccessibilityLabel")
        }
        markerCollectionManager.addActiveZoneMarker(renderable, markerOptions)
    }

    fun updateMarker(
        renderable: MapRenderableData,
        cachedItem: MapCacheEntry.MarkerEntry
    ) {
        // Called for a cluster that leaves the map: its marker and cache entry are removed.
        markerCollectionManager.removeActiveZoneMarker(renderable, cachedItem.marker)
    }

    fun refreshActiveCluster(updated: MapRenderableData.ActiveMapCluster) {
        // Removal comes first so the old marker is gone before the redrawn one is added.
        markerCollectionManager.removeActiveZone(updated)
        addActiveClusterMarker(updated)
    }

    fun refreshCluster(updated: MapRenderableData.MapCluster) {
        markerCollectionManager.removeActiveZone(updated)
        addClusterMarker(updated)
    }
}
