/*
 * Groups a zone's booking details, type and labels; only zoneType is non-null.
 */
package io.mitavik.ondemand.confirmation.components

import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType
import pricing.BookingZoneDetails

class ZoneConfirmation(
    val details: BookingZoneDetails?,
    val zoneType: ZoneType,
    val labels: Set<String>?
)
