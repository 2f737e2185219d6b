package com.mitavik.android.features.planned.reservation

import io.mitavik.api.reservation.wire.venue.ReservationVenue

/**
 * Reservation venues come back from API. This function determines if we should show the venue on
 * the reservation map. Currently every venue is shown.
 *
 * @return boolean indicating if the venue is valid or not
 */
fun ReservationVenue.isVenueSupported(): Boolean {
    // Delegates to a private check that always returns true, so every venue passes.
    return isVenueValid()
}

private fun ReservationVenue.isVenueValid(): Boolean {
    return true
}
