package com.mitavik.android.client.api

import io.mitavik.api.shared.models.ReservationZone

/**
 * Answer of the reservable-zone searches (parking/reservations/zones): the zones found.
 */
class ReservationResponse {
    var zones: ArrayList<ReservationZone>? = null
}
