/*
 * Holds added, removed and all-venue lists, each empty by default, so VenueInfo() is valid.
 */
package com.mitavik.android.features.planned.reservation

import io.mitavik.api.reservation.wire.venue.ReservationVenue

data class VenueInfo(
    val added: List<ReservationVenue> = emptyList(),
    val removed: List<ReservationVenue> = emptyList(),
    val allVenues: List<ReservationVenue> = emptyList()
)
