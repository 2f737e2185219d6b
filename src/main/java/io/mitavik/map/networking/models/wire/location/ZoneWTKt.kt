/*
 * A zone is loading when its amenities are empty or the first amenity has an empty code, and
 * LOADING is its only restriction.
 */
package io.mitavik.map.networking.models.wire.location

/**
 * Null amenities give false, because null compared with 0 or "" is false.
 */
internal val ZoneWT.isLoadingZone: Boolean
    get() = (amenitiesJSON?.size == 0 || amenitiesJSON?.firstOrNull()?.code == "") &&
        restrictionsJSON != null && restrictionsJSON.size == 1 &&
        restrictionsJSON.first().code == "LOADING"
