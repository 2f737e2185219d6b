/*
 * Wraps the amenity and restriction lists from one response and converts both together into one
 * ZoneAdditions.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models.response

import app.zone.Amenity
import app.zone.Restriction
import app.zone.ZoneAdditions

import io.mitavik.repo.ondemand.data.source.remote.api.models.AmenityWT
import io.mitavik.repo.ondemand.data.source.remote.api.models.RestrictionWT

/**
 * Specific response classes for Amenity/Restriction API
 */
data class AmenityRestrictionResponseWT(
    val amenities: List<AmenityWT>,
    val restrictions: List<RestrictionWT>
) {
    /**
     * Items whose generate call returns null are dropped, so either list may come out shorter than
     * its input; both results are mutable lists.
     */
    fun generateZoneAdditions(): ZoneAdditions = ZoneAdditions(
        amenities.mapNotNull<AmenityWT, Amenity> { it.generateAmenity() }.toMutableList(),
        restrictions.mapNotNull<RestrictionWT, Restriction> { it.generateRestriction() }.toMutableList()
    )
}
