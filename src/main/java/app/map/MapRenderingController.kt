/*
 * Keeps a Google Map in step with batches of map renderables. applyUpdates takes one
 * MapRenderableUpdates batch and holds a lock on renderableCache while it runs. It either wipes
 * everything, or removes, updates and adds renderables in that order, and then re-clusters.
 * renderableCache maps each renderable to the map object drawn for it, and it is shared with
 * MarkerCollectionStore, the ClusterManager subclass that owns the marker collections, and with
 * MapRenderableOverlays, which handles streets and parking spaces. Marker lookups search the cache
 * backwards to find the renderable behind a clicked marker or cluster item.
 */
package app.map

import android.content.Context
import app.map.overlay.MapRenderableOverlays
import app.map.zone.ZoneClusterItem
import app.map.zone.ZoneClusterRenderer
import app.map.zone.ZoneMarkerManager
import app.map.zone.ZonePinBitmapGenerator
import app.map2.LoadingZoneMarkerRenderer
import app.map2.LoadingZonePinBitmapGenerator
import app.map3.MapCacheEntry
import cluster.ClusterCircleBitmapGenerator
import cluster.ClusterMarkerRenderer
import io.mitavik.map.MapRenderableUpdates
import io.mitavik.map.networking.models.display.MapClusterInfo
import io.mitavik.map.networking.models.display.MapRenderableData
import io.mitavik.map.networking.models.display.MapZoneInfo
import io.mitavik.utils.utils.CapacityMap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator
import com.google.maps.android.collections.MarkerManager

class MapRenderingController(
    context: Context,
    googleMap: GoogleMap,
) {
    /**
     * Exposes the store's MarkerManager, the same one from which the store creates its zone,
     * active-zone and loading-zone collections.
     */
    val markerManager2: MarkerManager
        get() = markerStore.markerManager

    /**
     * Map objects drawn for each renderable: markers, cluster items, polylines and circles.
     */
    private val renderableCache: CapacityMap<MapRenderableData, MapCacheEntry> = CapacityMap()

    /**
     * The store gets this same cache instance, so the markers and items it records or drops show
     * up in the lookups below.
     */
    private val markerStore: MarkerCollectionStore =
        MarkerCollectionStore(
            renderableCache,
            context,
            googleMap,
        )
    /**
     * This generator is shared by clusterRenderer and clusterLayer, and itemRenderer below is
     * shared by clusterRenderer and zoneLayer.
     */
    private val zoneRenderer: ClusterCircleBitmapGenerator =
        ClusterCircleBitmapGenerator(
            context,
        )
    private val itemRenderer: ZonePinBitmapGenerator =
        ZonePinBitmapGenerator(
            context,
        )
    private val loadingRenderer: LoadingZonePinBitmapGenerator =
        LoadingZonePinBitmapGenerator(
            context,
        )

    /**
     * Draws the ClusterManager's items and clusters; init installs it on the store.
     */
    private val clusterRenderer: ZoneClusterRenderer =
        ZoneClusterRenderer(
            zoneRenderer,
            itemRenderer,
            context,
            googleMap,
            markerStore,
        )

    private val markerUpdater = MapRenderableOverlays(renderableCache)
    private val zoneLayer = ZoneMarkerManager(itemRenderer, markerStore, clusterRenderer)
    private val clusterLayer = ClusterMarkerRenderer(zoneRenderer, markerStore, context)

    private val loadingLayer = LoadingZoneMarkerRenderer(loadingRenderer, markerStore)

    /**
     * Runs after every property initializer above, so clusterRenderer already exists. The
     * distance-based algorithm groups items that lie close together on screen, and the pre-caching
     * decorator also computes clusters for nearby zoom levels.
     */
    init {
        markerStore.setAlgorithm(PreCachingAlgorithmDecorator(NonHierarchicalDistanceBasedAlgorithm()))
        markerStore.setRenderer(clusterRenderer)
    }

    /**
     * Each renderable takes the first branch that matches. Polyline and circle entries are taken
     * straight off the map. The kind checks on the renderable come next, so an active zone is
     * handed to zoneLayer even though its cache entry is a marker entry.
     */
    private fun removeRenderables(list: List<MapRenderableData>) {
        for (renderable in list) {
            val cacheEntry = renderableCache.get(renderable)
            when {
                cacheEntry is MapCacheEntry.PolylineEntry -> cacheEntry.polyline.remove()
                cacheEntry is MapCacheEntry.CircleEntry -> cacheEntry.circle.remove()
                renderable is MapRenderableData.BasicActiveZone -> {
                    zoneLayer.removeActiveZone(renderable)
                }

                renderable is MapRenderableData.LoadingZone -> {
                    markerStore.removeLoadingZone(renderable)
                }

                // Marker entries that reach this branch belong to neither an active zone nor a
                // loading zone, for example clusters. They are handed to clusterLayer together
                // with their cached entry.
                cacheEntry is MapCacheEntry.MarkerEntry -> {
                    clusterLayer.updateMarker(renderable, cacheEntry)
                }

                // removeMapItem acts only when the cached entry is a MapItemEntry, and it returns
                // at once when nothing is cached.
                renderable is MapRenderableData.BasicZone -> {
                    markerStore.removeMapItem(renderable)
                }
            }
        }
    }

    /**
     * Redraws renderables that are already on the map. A street is redrawn here only when its
     * cached object is a polyline, and a parking space only when its cached object is a circle;
     * otherwise it falls through to the checks below. Zones, clusters and loading zones go to
     * their layer without the cache being read here.
     */
    private fun updateRenderables(
        list: List<MapRenderableData>,
        googleMap: GoogleMap,
        context: Context,
    ) {
        list.forEach { renderable ->
            val cached =
                renderableCache.get(renderable)
            when {
                cached is MapCacheEntry.PolylineEntry &&
                    renderable is MapRenderableData.Availability.Street -> {
                    markerUpdater.updateStreet(
                        cached.polyline,
                        renderable,
                        googleMap,
                        context,
                    )
                }

                cached is MapCacheEntry.CircleEntry &&
                    renderable is MapRenderableData.Availability.ParkingSpace -> {
                    markerUpdater.updateParkingSpace(
                        cached.circle,
                        renderable,
                        googleMap,
                        context,
                    )
                }

                renderable is MapRenderableData.BasicZone -> {
                    zoneLayer.updateZone(renderable)
                }

                renderable is MapRenderableData.BasicActiveZone -> {
                    zoneLayer.updateActiveZone(renderable)
                }

                renderable is MapRenderableData.MapCluster -> {
                    clusterLayer.refreshCluster(renderable)
                }

                renderable is MapRenderableData.ActiveMapCluster -> {
                    clusterLayer.refreshActiveCluster(renderable)
                }

                renderable is MapRenderableData.LoadingZone -> {
                    loadingLayer.showZone(renderable, context)
                }
            }
        }
    }

    /**
     * Chooses the draw call from the renderable's type alone and never reads the cache; the layer
     * and overlay methods receive no existing entry.
     */
    private fun addRenderables(
        list: List<MapRenderableData>,
        googleMap: GoogleMap,
        context: Context,
    ) {
        list.forEach {
            when (it) {
                is MapRenderableData.Availability.Street -> {
                    markerUpdater.addStreet(
                        it,
                        googleMap,
                        context,
                    )
                }

                is MapRenderableData.Availability.ParkingSpace -> {
                    markerUpdater.addParkingSpace(
                        it,
                        googleMap,
                        context,
                    )
                }

                is MapRenderableData.BasicZone -> {
                    zoneLayer.addZone(it)
                }

                is MapRenderableData.BasicActiveZone -> {
                    zoneLayer.addActiveZone(it)
                }

                is MapRenderableData.LoadingZone -> {
                    loadingLayer.addZoneMarker(
                        it,
                        context,
                    )
                }

                is MapRenderableData.MapCluster -> {
                    clusterLayer.addClusterMarker(it)
                }

                is MapRenderableData.ActiveMapCluster -> {
                    clusterLayer.addActiveClusterMarker(it)
                }
            }
        }
    }

    /**
     * Builds a MarkerEntry that wraps the marker and asks findRenderable for the renderable stored
     * with a matching entry. A hit is returned only if findRenderable treats this new wrapper as
     * matching the stored one. A hit that is not a MapZoneInfo, such as a cluster, gives null.
     */
    fun getZoneInfo(marker: Marker): MapZoneInfo? =
        renderableCache.findRenderable(
            MapCacheEntry.MarkerEntry(
                marker,
            ),
        ) as? MapZoneInfo

    /**
     * Uses the same reverse lookup as getZoneInfo but keeps only cluster results, so a zone marker
     * gives null.
     */
    fun getClusterInfo(marker: Marker): MapClusterInfo? =
        renderableCache.findRenderable(
            MapCacheEntry.MarkerEntry(
                marker,
            ),
        ) as? MapClusterInfo

    /**
     * Gives the same result as getZoneInfo.
     */
    fun getZoneInfoFromMarker(marker: Marker): MapZoneInfo? =
        renderableCache.findRenderable(
            MapCacheEntry.MarkerEntry(
                marker,
            ),
        ) as? MapZoneInfo

    /**
     * Items handled by the ClusterManager are cached as MapItemEntry (see addMapItem in the
     * store), so they are looked up with that entry kind rather than a marker entry.
     */
    fun getZoneInfoForItem(item: ZoneClusterItem): MapZoneInfo? =
        renderableCache.findRenderable(
            MapCacheEntry.MapItemEntry(
                item,
            ),
        ) as? MapZoneInfo

    /**
     * Passes the idle event on to the ClusterManager and then forces a re-cluster, so items added
     * or removed since the last pass are regrouped even when the camera has not moved.
     */
    fun handleCameraIdle() {
        markerStore.onCameraIdle()
        markerStore.cluster()
    }

    /**
     * Holds the cache's monitor for the whole batch, so code that synchronizes on the same cache
     * never sees a half-applied batch. The nested lock inside re-enters this monitor, which JVM
     * monitors allow. Re-clustering runs after the lock is released.
     */
    fun applyUpdates(
        mapRenderableUpdates: MapRenderableUpdates,
        mMap: GoogleMap,
        mContext: Context,
    ) {
        synchronized(renderableCache) {
            // A nuke batch clears the cluster items and all three marker collections at once. It
            // then removes only the polylines and circles listed in removedRenderables and empties
            // the whole cache. The updated and added lists are not applied in this branch. For
            // example, a nuke batch with 3 removed streets and 5 added zones removes those 3
            // polylines, clears the markers and the cache, and draws none of the 5 zones.
            if (mapRenderableUpdates.nuke) {
                markerStore.clearAll()
                for (i in mapRenderableUpdates.removedRenderables) {
                    val e = renderableCache[i]

                    if (e is MapCacheEntry.PolylineEntry) {
                        e.polyline.remove()
                    } else if (e is MapCacheEntry.CircleEntry) {
                        e.circle.remove()
                    }
                }

                synchronized(renderableCache) {
                    renderableCache.clear()
                }
            } else {
                // Removal runs first, then update, then add, so a renderable listed as both
                // removed and added is drawn again.
                removeRenderables(mapRenderableUpdates.removedRenderables)

                updateRenderables(mapRenderableUpdates.updatedRenderables, mMap, mContext)

                addRenderables(mapRenderableUpdates.addedRenderables, mMap, mContext)
            }
        }
        handleCameraIdle()
    }

    /**
     * Each listener setter registers on one collection only, so zone, active-zone and loading-zone
     * markers each report to their own listener. Under the Maps convention, returning true
     * consumes the click.
     */
    fun setZoneClickListener(markerClickListener: (Marker) -> Boolean) =
        markerStore
            .setZoneClickListener(
                markerClickListener,
            )

    fun setActiveZoneClickListener(markerClickListener: (Marker) -> Boolean) =
        markerStore
            .setActiveZoneClickListener(markerClickListener)

    fun setLoadingZoneClickListener(markerClickListener: (Marker) -> Boolean) =
        markerStore
            .setLoadingZoneClickListener(markerClickListener)

    /**
     * Clicks on cluster items and on clusters go through the ClusterManager's own listeners rather
     * than through a marker collection.
     */
    fun setItemClickListener(markerClickListener: (ZoneClusterItem) -> Boolean) {
        markerStore.setOnClusterItemClickListener {
            markerClickListener(it)
        }
    }

    fun setClusterClickListener(clusterClickListener: (Cluster<ZoneClusterItem>) -> Boolean) {
        markerStore.setOnClusterClickListener {
            clusterClickListener(it)
        }
    }
}
