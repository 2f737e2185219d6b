/*
 * Wraps a zone and its optional availability as an item for the map clustering library, placed at
 * the zone's location. Two items are equal only when the zone matches and the occupancy and status
 * match too, so a change in availability makes a new, different item.
 */
package app.map.zone

import com.google.android.gms.maps.model.LatLng
import io.mitavik.map.networking.models.display.Available
import io.mitavik.map.networking.models.display.MapZoneInfo
import io.mitavik.map.networking.models.display.areEqual
import io.mitavik.map.networking.models.display.getHashCode
import com.google.maps.android.clustering.ClusterItem

class ZoneClusterItem(
    val zone: MapZoneInfo,
    val available: Available?
) : ClusterItem {

    /**
     * Converted once at construction, so getPosition returns the same point for the item's whole
     * life.
     */
    private val latLng: LatLng = zone.location.toLatLng()

    override fun getPosition(): LatLng = latLng

    override fun getTitle(): String = ""

    override fun getSnippet(): String = ""

    override fun getZIndex(): Float? = null

    /**
     * For example, occupancy 40 adds 40 plus the status hash to the zone's hash; with no
     * availability only the zone's hash is used.
     */
    override fun hashCode(): Int = when (available) {
        null -> zone.getHashCode()
        else -> zone.getHashCode() + available.occupancy + available.status.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        val otherZoneClusterItem = other as? ZoneClusterItem ?: return false
        // Items differ whenever exactly one side has availability; this early exit lets the later
        // !! reads rely on both sides being non-null.
        if (available == null && otherZoneClusterItem.available != null ||
            available != null && otherZoneClusterItem.available == null
        ) {
            return false
        }
        val sameZone = zone.areEqual(otherZoneClusterItem.zone)
        return (sameZone &&
            available == null &&
            otherZoneClusterItem.available == null) ||
            sameZone &&
            available!!.occupancy == otherZoneClusterItem.available!!.occupancy &&
            available.status == otherZoneClusterItem.available.status
    }
}
