/*
 * Turns wire location responses into map display models, building each GpsPoints longitude first,
 * then latitude. Zone mappers emit one entry per geoJson coordinate, each repeating the pin's
 * signage code, name, location id and type (UNDEFINED when missing), with allowance UNKNOWN and
 * amenities and restrictions merged into one list. Cluster mappers flatten the toBasicZones output
 * of every wire zone.
 */
package io.mitavik.map.networking

import io.mitavik.api.shared.models.GpsPoints
import io.mitavik.map.networking.models.display.Allowance
import io.mitavik.map.networking.models.display.AmenityRestrictionInfo
import io.mitavik.map.networking.models.display.MapRenderableData
import io.mitavik.map.networking.models.display.MapRenderableData.ActiveMapCluster
import io.mitavik.map.networking.models.display.MapRenderableData.BasicActiveZone
import io.mitavik.map.networking.models.display.MapRenderableData.BasicZone
import io.mitavik.map.networking.models.display.MapRenderableData.LoadingZone
import io.mitavik.map.networking.models.display.MapRenderableData.MapCluster
import io.mitavik.map.networking.models.display.ZoneAvailability
import io.mitavik.map.networking.models.wire.location.ClusterWT
import io.mitavik.map.networking.models.wire.location.CoordinateWT
import io.mitavik.map.networking.models.wire.location.LDSpaceWT
import io.mitavik.map.networking.models.wire.location.LDStreetWT
import io.mitavik.map.networking.models.wire.location.ZoneWT
import io.mitavik.map.ui.zone.LocationType

internal fun CoordinateWT.toGpsPoints(): GpsPoints =
    GpsPoints(longitude.toDouble(), latitude.toDouble())

/**
 * The street keeps every geoJson coordinate in order as its path, and copies score and allowance
 * from the wire availability unchanged.
 */
internal fun LDStreetWT.toStreet(): MapRenderableData.Availability.Street =
    MapRenderableData.Availability.Street(
        geoJson.coordinates.map { it.toGpsPoints() },
        availability.score,
        availability.allowance,
    )

/**
 * Only the first coordinate places the space, so an empty coordinate list throws here.
 */
internal fun LDSpaceWT.toParkingSpace(): MapRenderableData.Availability.ParkingSpace {
    // The wire allowance is ignored: a score of exactly 100 gives CLOSED, any other score such as
    // 99 gives OPEN.
    val allowance = if (availability.score == 100) {
        Allowance.CLOSED
    } else {
        Allowance.OPEN
    }

    return MapRenderableData.Availability.ParkingSpace(
        geoJson.coordinates[0].toGpsPoints(),
        availability.score,
        allowance,
    )
}

/**
 * Availability is attached only when the wire zone has it and withAvailability is true; otherwise
 * plain zones without availability result.
 */
internal fun ZoneWT.toRenderables(withAvailability: Boolean): List<MapRenderableData> = if (
    availability != null && withAvailability
) {
    toBasicZones(ZoneAvailability(availability.score, availability.allowance))
} else {
    toBasicZones()
}

/**
 * A zone with three geoJson coordinates gives three BasicZones sharing the same pin data; null
 * amenity or restriction lists count as empty.
 */
internal fun ZoneWT.toBasicZones(availability: ZoneAvailability? = null): List<BasicZone> =
    geoJson.coordinates.map { coordinate ->
        BasicZone(
            coordinate.toGpsPoints(),
            pinJson.signageCode,
            pinJson.locationName,
            locationID,
            pinJson.type ?: LocationType.UNDEFINED,
            Allowance.UNKNOWN,
            availability,
            AmenityRestrictionInfo.fromListsOf(amenitiesJSON ?: listOf(), restrictionsJSON ?: listOf())
        )
    }

internal fun ZoneWT.toBasicActiveZones(): List<BasicActiveZone> =
    geoJson.coordinates.map { coordinate ->
        BasicActiveZone(
            coordinate.toGpsPoints(),
            pinJson.signageCode,
            pinJson.locationName,
            locationID,
            pinJson.type ?: LocationType.UNDEFINED,
            Allowance.UNKNOWN,
            AmenityRestrictionInfo.fromListsOf(amenitiesJSON ?: listOf(), restrictionsJSON ?: listOf())
        )
    }

/**
 * A null zone list gives an empty cluster with count 0. The count is the number of flattened
 * BasicZones, not wire zones: two zones of three coordinates each give 6.
 */
internal fun ClusterWT.toMapCluster(): MapCluster {
    val zoneList = (zones ?: emptyList()).map { it.toBasicZones() }.flatten()
    return MapCluster(
        GpsPoints(coordinates.longitude.toDouble(), coordinates.latitude.toDouble()),
        zoneList.size,
        zoneList,
        Allowance.UNKNOWN
    )
}

/**
 * Built the same way as toMapCluster, including its BasicZone entries, but returned as an
 * ActiveMapCluster.
 */
internal fun ClusterWT.toActiveMapCluster(): ActiveMapCluster {
    val zoneList = (zones ?: emptyList()).map { it.toBasicZones() }.flatten()
    return ActiveMapCluster(
        GpsPoints(coordinates.longitude.toDouble(), coordinates.latitude.toDouble()),
        zoneList.size,
        zoneList,
        Allowance.UNKNOWN
    )
}

/**
 * Like toBasicZones, but each entry also carries the wire zone's length in feet, restriction
 * description and description.
 */
internal fun ZoneWT.toLoadingZones(): List<LoadingZone> =
    geoJson.coordinates.map { coordinate ->
        LoadingZone(
            coordinate.toGpsPoints(),
            pinJson.signageCode,
            pinJson.locationName,
            locationID,
            pinJson.type ?: LocationType.UNDEFINED,
            Allowance.UNKNOWN,
            AmenityRestrictionInfo.fromListsOf(amenitiesJSON ?: listOf(), restrictionsJSON ?: listOf()),
            loadingZoneLengthFt,
            restrictionDescription,
            description,
        )
    }
