/*
 * Holds the values the location card shows; the secondary constructor fills three of them from a
 * DetailedZone and adds the space number.
 */
package io.mitavik.ondemand.confirmation.components

import app.zone.DetailedZone

data class LocationDetailsViewState(
    val internalZoneCode: String,
    val signageCode: String,
    val locationName: String?,
    val spaceNumber: String?
) {
    constructor(zone: DetailedZone, spaceNumber: String?) :
        this(zone.internalZoneCode, zone.signageCode, zone.locationName, spaceNumber)
}
