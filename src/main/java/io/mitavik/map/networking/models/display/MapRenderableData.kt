/*
 * Models the items a map draws: clusters of zones, individual zones, and occupancy-coloured
 * parking spaces and streets, each carrying an Allowance status. Zone classes replace the default
 * equality with areEqual and getHashCode, and BasicActiveZone also compares status. Availability
 * subtypes work out their draw colour from status and occupancy.
 */
package io.mitavik.map.networking.models.display

import io.mitavik.api.shared.models.GpsPoints
import io.mitavik.map.MapResourceIds
import io.mitavik.map.ui.zone.LocationType

sealed class MapRenderableData {
    /**
     * Every subtype must supply a status; Availability's colour choice reads it.
     */
    abstract val status: Allowance

    // Clusters
    open class MapCluster(
        override val location: GpsPoints,
        override val clusterCount: Int,
        override val zones: List<MapZoneInfo>,
        override val status: Allowance
    ) : MapRenderableData(), MapClusterInfo

    /**
     * Data class, so unlike MapCluster, equality compares all four constructor values.
     */
    data class ActiveMapCluster(
        override val location: GpsPoints,
        override val clusterCount: Int,
        override val zones: List<MapZoneInfo>,
        override val status: Allowance
    ) : MapRenderableData(), MapClusterInfo

    // Zones
    open class BasicZone(
        override val location: GpsPoints,
        override val signageCode: String,
        override val locationName: String,
        override val locationID: String,
        override val type: LocationType,
        override val status: Allowance,
        val zoneAvailability: ZoneAvailability? = null,
        val amenityRestrictionInfos: List<AmenityRestrictionInfo> = emptyList()
    ) : MapRenderableData(), MapZoneInfo {
        /**
         * Any BasicZone, including a subclass instance, is compared through areEqual; anything
         * else is unequal.
         */
        override fun equals(other: Any?) = (other as? BasicZone)?.let { areEqual(it) } ?: false
        override fun hashCode() = getHashCode()
    }

    data class LoadingZone(
        override val location: GpsPoints,
        override val signageCode: String,
        override val locationName: String,
        override val locationID: String,
        override val type: LocationType,
        override val status: Allowance,
        val amenityRestrictionInfos: List<AmenityRestrictionInfo> = emptyList(),
        val loadingZoneLength: Int,
        val restrictionDescription: String?,
        val zoneDescription: String?,
        var isSelected: Boolean = false
    ) : MapRenderableData(), MapZoneInfo {
        /**
         * This explicit equals and hashCode replace the data-class versions, while copy and
         * component functions are still generated.
         */
        override fun equals(other: Any?) = (other as? LoadingZone)?.let { areEqual(it) } ?: false
        override fun hashCode() = getHashCode()
    }

    data class BasicActiveZone(
        override val location: GpsPoints,
        override val signageCode: String,
        override val locationName: String,
        override val locationID: String,
        override val type: LocationType,
        override val status: Allowance,
        val amenityRestrictionInfos: List<AmenityRestrictionInfo> = emptyList()
    ) : MapRenderableData(), MapZoneInfo {
        /**
         * Status is compared on top of areEqual, and its hash is added below so equal objects
         * still hash alike.
         */
        override fun equals(other: Any?) = (other as? BasicActiveZone)?.let { areEqual(it) && status == it.status } ?: false
        override fun hashCode() = getHashCode() + status.hashCode()
    }

    // Streets / spaces
    sealed class Availability : MapRenderableData(), Available {
        abstract override val occupancy: Int

        /**
         * CLOSED wins at any occupancy. Otherwise 90 gives mapColorResId, 60 and 80 give
         * mapBackgroundColorResId, and 50, 101 or negative values give mapLineColorResId.
         */
        val renderColor: Int
            get() = when {
                status == Allowance.CLOSED -> MapResourceIds.mapMarkerColorResId
                occupancy in 81..100 -> MapResourceIds.mapColorResId
                occupancy in 51..80 -> MapResourceIds.mapBackgroundColorResId
                else -> MapResourceIds.mapLineColorResId
            }

        data class ParkingSpace(
            val location: GpsPoints,
            override val occupancy: Int,
            override val status: Allowance
        ) : Availability()

        data class Street(
            val locations: List<GpsPoints>,
            override val occupancy: Int,
            override val status: Allowance
        ) : Availability()
    }
}
