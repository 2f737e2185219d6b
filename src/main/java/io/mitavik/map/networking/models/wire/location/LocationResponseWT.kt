/*
 * Groups four nullable, reassignable lists of clusters, zones, spaces and streets in one record.
 */
package io.mitavik.map.networking.models.wire.location

internal data class LocationResponseWT(
    var clusters: List<ClusterWT>?,
    var zones: List<ZoneWT>?,
    var spaces: List<LDSpaceWT>?,
    var streets: List<LDStreetWT>?
)
