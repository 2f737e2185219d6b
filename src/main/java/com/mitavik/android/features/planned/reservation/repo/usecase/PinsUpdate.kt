package com.mitavik.android.features.planned.reservation.repo.usecase

import reservation.ZoneReservationInfo

/**
 * One step of a zone sync for the reservation map: the zones to add, the zones to remove and the
 * zones now visible.
 */
data class PinsUpdate(
    val zoneReservationInfo: ZoneReservationInfo,
)
