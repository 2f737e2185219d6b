package app.parking.notifications

import android.app.Activity
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.mitavik.android.client.utils.MapItem

/**
 * Draws the lot and venue pins of a map screen; with clustering switched off every item keeps its
 * own pin. The type parameter is not used by the drawing.
 */
class ParkingMarkerRenderer<T>(
    activity: Activity,
    map: GoogleMap?,
    clusterManager: ClusterManager<MapItem>?,
    private val requestCode: Int
) : DefaultClusterRenderer<MapItem>(activity, map, clusterManager) {
    private var clustering = true

    fun setClustering(clustering: Boolean) {
        this.clustering = clustering
    }

    override fun shouldRenderAsCluster(cluster: Cluster<MapItem>): Boolean =
        clustering && super.shouldRenderAsCluster(cluster)
}
