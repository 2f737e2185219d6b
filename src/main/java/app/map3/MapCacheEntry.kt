/*
 * Wraps the objects a map draws (circles, markers, polylines and zone cluster items) in one sealed
 * type so they can be held together in hash-based collections. Circle, marker and polyline entries
 * take equality and hash straight from the wrapped map object. A cluster item entry compares and
 * hashes by its zone through areEqual and getHashCode. As a result, two entries built from
 * different item instances for the same zone count as one.
 */
package app.map3

import app.map.zone.ZoneClusterItem
import io.mitavik.map.networking.models.display.areEqual
import io.mitavik.map.networking.models.display.getHashCode
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline

sealed class MapCacheEntry {
    /**
     * Equality and hash delegate to Circle, so two entries match exactly when their circles
     * compare equal.
     */
    class CircleEntry(
        val circle: Circle,
    ) : MapCacheEntry() {

        override operator fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CircleEntry) return false

            if (circle != other.circle) return false

            return true
        }

        override fun hashCode(): Int {
            return circle.hashCode()
        }

        override fun toString(): String {
            return "CircleCache(circle=$circle)"
        }
    }

    /**
     * Keep areEqual and getHashCode in step: entries that compare equal must hash alike, or sets
     * and maps of entries will lose track of them.
     */
    class MapItemEntry(
        private val mapItemCache: ZoneClusterItem,
    ) : MapCacheEntry() {
        val mapItem: ZoneClusterItem
            get() = mapItemCache

        override operator fun equals(other: Any?): Boolean {
            // No identity shortcut is taken, and anything that is not a MapItemEntry, including
            // null, compares unequal.
            val item = other as? MapItemEntry ?: return false

            return mapItemCache.zone.areEqual(item.mapItemCache.zone)
        }

        override fun hashCode(): Int {
            return mapItemCache.zone.getHashCode()
        }

        override fun toString(): String {
            return "MapItemCache(mapItemCache=$mapItemCache)"
        }
    }

    /**
     * A marker entry matches another only when their Marker objects compare equal.
     */
    class MarkerEntry(
        val marker: Marker,
    ) : MapCacheEntry() {

        override operator fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MarkerEntry) return false

            if (marker != other.marker) return false

            return true
        }

        override fun hashCode(): Int {
            return marker.hashCode()
        }

        override fun toString(): String {
            return "MarkerCache(marker=$marker)"
        }
    }

    /**
     * Equality and hash delegate to Polyline.
     */
    class PolylineEntry(
        val polyline: Polyline,
    ) : MapCacheEntry() {

        override operator fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PolylineEntry) return false

            if (polyline != other.polyline) return false

            return true
        }

        override fun hashCode(): Int {
            return polyline.hashCode()
        }

        override fun toString(): String {
            return "PolyLineCache(polyline=$polyline)"
        }
    }
}
