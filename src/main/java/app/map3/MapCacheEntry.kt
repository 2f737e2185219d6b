package app.map3

import app.map.zone.ZoneClusterItem
import io.mitavik.map.networking.models.display.areEqual
import io.mitavik.map.networking.models.display.getHashCode
import overlay.CircleOverlay
import overlay.Marker
import overlay.PolylineOverlay

/**
 * Wrappers for overlays and zone items so they can be held in hashed collections. Each subtype's
 * equals and hashCode must stay consistent with each other.
 */
internal sealed class MapCacheEntry {
    /**
     * Equality and hash delegate to CircleOverlay, so two entries match exactly when their circles
     * compare equal.
     */
    class CircleEntry(
        private val circle: CircleOverlay,
    ) : MapCacheEntry() {
        fun getCircle(): CircleOverlay {
            return circle
        }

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

    class MapItemEntry(
        private val mapItemCache: ZoneClusterItem,
    ) : MapCacheEntry() {
        fun getMapItem(): ZoneClusterItem {
            return mapItemCache
        }

        /**
         * Two entries are equal when their zones match by areEqual. Other fields of the cluster
         * item are ignored, so an item with the same zone replaces rather than adds.
         */
        override operator fun equals(other: Any?): Boolean {
            // A null or non-MapItemEntry argument fails the safe cast and returns false. There is
            // no identity shortcut, so a comparison always reaches areEqual.
            val item = other as? MapItemEntry ?: return false

            return mapItemCache.zone.areEqual(item.mapItemCache.zone)
        }

        /**
         * Must hash the same zone data that areEqual compares. Otherwise equal entries would land
         * in different buckets.
         */
        override fun hashCode(): Int {
            return mapItemCache.zone.getHashCode()
        }

        override fun toString(): String {
            return "MapItemCache(mapItemCache=$mapItemCache)"
        }
    }

    /**
     * Equality and hash delegate to Marker.
     */
    class MarkerEntry(
        private val marker: Marker,
    ) : MapCacheEntry() {
        fun getMarker(): Marker {
            return marker
        }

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
     * Equality and hash delegate to PolylineOverlay.
     */
    class PolylineEntry(
        private val polyline: PolylineOverlay,
    ) : MapCacheEntry() {
        fun getPolyline(): PolylineOverlay {
            return polyline
        }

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
