/*
 * Wraps the zone list from a remote response and converts its entries into domain zone objects.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models.response

import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneWT
import app.zone.DetailedZone
import app.zone.SignageZone

data class ZonesResponseWT(
    val zones: List<ZoneWT> = listOf(),
) {
    /**
     * Only the first zone is converted, and an empty list gives null instead of failing on index
     * 0.
     */
    fun generateFirstOnDemandZone(): DetailedZone? =
        if (zones.isEmpty()) null else zones[0].generateOnDemandZone()

    fun generateSignageZones(): List<SignageZone> =
        zones.map { it.generateSignageZone() }
}
