package com.mitavik.android.features.planned.reservation

import io.mitavik.api.reservation.wire.venue.ReservationVenue

/**
 * Refreshes the map marker of the given venue, if one is shown.
 */
internal suspend fun ReserveFragment.updateVenuePin(venue: ReservationVenue) {
    // Venues without a marker in the map are skipped silently.
    mapOfVenueMarkers[venue.id]?.refresh()
}
