package app.zone

import io.mitavik.repo.ondemand.data.source.remote.api.models.AccessCodeOption

/**
 * A zone's on-demand options (ZoneOptionsWT.generateZoneOptions): whether a space number must be
 * given (pay by space), whether it is checked against the zone's spaces, and the access code rule.
 */
data class ZoneOptions2(
    val zoneCode: String,
    val spaceNumberNeeded: Boolean,
    val spaceCodeValidation: Boolean,
    val accessCodeOption: AccessCodeOption,
)
