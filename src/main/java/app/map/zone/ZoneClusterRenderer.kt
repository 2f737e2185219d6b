/*
 * Draws zone items and clusters on the map. Groups of three or more items become a numbered circle
 * with an accessibility title, while single on-street and garage zones get a demand-coloured pin
 * titled with their signage code. The label strings are read once from resources at construction
 * and reused by both render callbacks.
 */
package app.map.zone

import android.content.Context
import cluster.ClusterCircleBitmapGenerator
import com.google.android.gms.maps.model.MarkerOptions
import io.mitavik.map.MapLabels
import io.mitavik.map.ui.zone.LocationType
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

internal class ZoneClusterRenderer(
    private val clusterCircleBitmapGenerator: ClusterCircleBitmapGenerator,
    private val zonePinBitmapGenerator: ZonePinBitmapGenerator,
    context: Context,
    googleMap: GoogleMap,
    clusterManager: ClusterManager<ZoneClusterItem>
) : DefaultClusterRenderer<ZoneClusterItem>(context, googleMap, clusterManager) {

    private val zoneTitlePrefix: String = context.getString(MapLabels.zoneTitlePrefix)
    private val clusterTitlePrefix: String = context.getString(MapLabels.clusterTitlePrefix)
    private val clusterTitleSuffix: String = context.getString(MapLabels.clusterTitleSuffix)
    private val availabilitySuffix: String = context.getString(MapLabels.availabilitySuffix)

    override fun onBeforeClusterRendered(cluster: Cluster<ZoneClusterItem>, markerOptions: MarkerOptions) {
        // Cluster circles are always drawn inactive here; for a cluster of 5 the title reads the
        // prefix, 5, the suffix, then the availability text.
        markerOptions.icon(clusterCircleBitmapGenerator.createClusterIcon(cluster.size, isActive = false))
        markerOptions.title("$clusterTitlePrefix ${cluster.size} $clusterTitleSuffix, $availabilitySuffix")
    }

    /**
     * A group of two items stays as two separate pins, because 2 is below MIN_CLUSTER_SIZE.
     */
    override fun shouldRenderAsCluster(cluster: Cluster<ZoneClusterItem>): Boolean =
        cluster.size >= MIN_CLUSTER_SIZE

    override fun onBeforeClusterItemRendered(item: ZoneClusterItem, markerOptions: MarkerOptions) {
        // The default options are applied first so that the zone-specific icon, position and title
        // below replace them; zone types other than on-street and garage keep the defaults.
        super.onBeforeClusterItemRendered(item, markerOptions)
        when (item.zone.type) {
            LocationType.ON_STREET, LocationType.GARAGE -> {
                // add features for zone pins for on and off street zones
                markerOptions
                    .icon(zonePinBitmapGenerator.generateZonePin(item.zone, item.available))
                    .position(item.getPosition())
                    .title("$zoneTitlePrefix ${item.zone.signageCode}, $availabilitySuffix")
            }
            else -> {}
        }
    }

    private companion object {
        private const val MIN_CLUSTER_SIZE: Int = 3
    }
}
