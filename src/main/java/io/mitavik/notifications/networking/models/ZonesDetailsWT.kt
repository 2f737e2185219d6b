/*
 * Zone list from the zone-details endpoint; the repo reads only its first entry.
 */
package io.mitavik.notifications.networking.models

import io.mitavik.api.shared.models.zone.Zone

data class ZonesDetailsWT(
    val zones: List<Zone>
)
