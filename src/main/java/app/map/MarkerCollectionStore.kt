/*
 * Extends the utility library's ClusterManager, so one object both clusters ZoneClusterItems and
 * owns three further marker collections, all taken from the same MarkerManager. Every add records
 * the new marker or item in the shared cache under its renderable. Every cache-based remove takes
 * the object off the map and then drops its cache entry. Removals read the cache first and return
 * when there is no entry or when the entry is of another kind. Clicks are reported per collection
 * through the listener setters.
 */
package app.map

import android.content.Context
import app.map.zone.ZoneClusterItem
import app.map3.MapCacheEntry
import com.google.android.gms.maps.model.MarkerOptions
import io.mitavik.map.networking.models.display.MapRenderableData
import io.mitavik.utils.utils.CapacityMap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.collections.MarkerManager

class MarkerCollectionStore(
    private val cache: CapacityMap<MapRenderableData, MapCacheEntry>,
    context: Context,
    googleMap: GoogleMap,
) : ClusterManager<ZoneClusterItem>(context, googleMap) {
    /**
     * These collections are created while the subclass initializes, after the ClusterManager
     * constructor has set up markerManager.
     */
    private val zoneMarkers: MarkerManager.Collection = markerManager.newCollection()
    private val activeZoneMarkers: MarkerManager.Collection = markerManager.newCollection()
    private val loadingZoneMarkers: MarkerManager.Collection = markerManager.newCollection()

    fun removeZone(it: MapRenderableData.BasicActiveZone) {
        val cacheEntry = cache.get(it) ?: return
        if (cacheEntry is MapCacheEntry.MarkerEntry) {
            zoneMarkers.remove(cacheEntry.marker)
            cache.remove(it)
        }
    }

    fun removeActiveZone(it: MapRenderableData) {
        val cacheEntry = cache.get(it) ?: return
        if (cacheEntry is MapCacheEntry.MarkerEntry) {
            activeZoneMarkers.remove(cacheEntry.marker)
            cache.remove(it)
        }
    }

    /**
     * Takes the marker directly instead of reading the cache, for callers that already hold it.
     * The cache entry is removed without any check.
     */
    fun removeActiveZoneMarker(
        renderable: MapRenderableData,
        marker: Marker,
    ) {
        activeZoneMarkers.remove(marker)
        cache.remove(renderable)
    }

    fun removeLoadingZone(it: MapRenderableData) {
        val cacheEntry = cache.get(it) ?: return
        if (cacheEntry is MapCacheEntry.MarkerEntry) {
            loadingZoneMarkers.remove(cacheEntry.marker)
            cache.remove(it)
        }
    }

    fun setZoneClickListener(markerClickListener: (Marker) -> Boolean) {
        zoneMarkers.setOnMarkerClickListener {
            markerClickListener(it)
        }
    }

    fun setActiveZoneClickListener(markerClickListener: (Marker) -> Boolean) {
        activeZoneMarkers.setOnMarkerClickListener {
            markerClickListener(it)
        }
    }

    fun setLoadingZoneClickListener(markerClickListener: (Marker) -> Boolean) {
        loadingZoneMarkers.setOnMarkerClickListener {
            markerClickListener(it)
        }
    }

    /**
     * The marker returned by addMarker is force-unwrapped, so a null marker throws before anything
     * is cached.
     */
    fun addZoneMarker(
        mapRenderable: MapRenderableData,
        markerOptions: MarkerOptions,
    ) {
        val marker = zoneMarkers.addMarker(markerOptions)
        cache.put(mapRenderable, MapCacheEntry.MarkerEntry(marker!!))
    }

    fun addActiveZoneMarker(
        mapRenderable: MapRenderableData,
        markerOptions: MarkerOptions,
    ) {
        val marker = activeZoneMarkers.addMarker(markerOptions)
        cache.put(mapRenderable, MapCacheEntry.MarkerEntry(marker!!))
    }

    fun addLoadingZoneMarker(
        mapRenderable: MapRenderableData,
        markerOptions: MarkerOptions,
    ) {
        val marker = loadingZoneMarkers.addMarker(markerOptions)
        cache.put(mapRenderable, MapCacheEntry.MarkerEntry(marker!!))
    }

    fun getMapItem(mapRenderable: MapRenderableData.BasicZone): ZoneClusterItem? {
        val cacheEntry = cache.get(mapRenderable)
        return (cacheEntry as? MapCacheEntry.MapItemEntry)?.mapItem
    }

    fun removeMapItem(it: MapRenderableData) {
        val cacheEntry = cache.get(it) ?: return
        if (cacheEntry is MapCacheEntry.MapItemEntry) {
            removeItem(cacheEntry.mapItem)
            cache.remove(it)
        }
    }

    /**
     * The cache entry is written before addItem runs. An exception from either step is caught and
     * dropped, so the caller gets no sign of it.
     */
    fun addMapItem(
        mapRenderable: MapRenderableData,
        mapItem: ZoneClusterItem,
    ) {
        try {
            cache[mapRenderable] = MapCacheEntry.MapItemEntry(mapItem)
            addItem(mapItem)
        } catch (
            e: Exception,
        ) {
            // failures while adding the item are ignored
        }
    }

    /**
     * Empties the cluster items and all three collections but does not touch the cache;
     * applyUpdates clears the cache itself.
     */
    fun clearAll() {
        clearItems()
        activeZoneMarkers.clear()
        zoneMarkers.clear()
        loadingZoneMarkers.clear()
    }
}
