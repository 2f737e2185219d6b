/*
 * Passes the new venue map to the view model and publishes the difference and the full list, with
 * fresh time info, into the view model's state flow.
 */
package com.mitavik.android.features.planned.reservation

import io.mitavik.api.reservation.wire.venue.ReservationVenue
import io.mitavik.utils.extensions.minus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

/**
 * Loads the venues for the given map area, keeps the supported ones and, while the scope
 * is active, publishes the added, removed and current venues. Errors are ignored.
 */
internal suspend fun syncReservationVenues(
    model: ReserveViewModel,
    scope: CoroutineScope,
    mapViewCoords: String,
) {
    try {
        val venues: List<ReservationVenue> = model.reservationRepo().getReservationVenues(mapViewCoords)
        // Venues are keyed by ID, with a later duplicate ID replacing an earlier one, and then
        // unsupported ones are dropped.
        val newVenuesById = venues.associate { it.id to it }
            .filterValues { it.isVenueSupported() }
        if (scope.isActive) {
            val currentById = model.invokeGetVenuesById()
            // A venue counts as added when its ID is not in the current map: with current IDs 1
            // and 2 and new IDs 2 and 3, only 3 is added.
            val added = newVenuesById.filterKeys { it !in currentById }
            val removed = currentById - newVenuesById
            // The map is stored before the update, whose lambda reads the full list back through
            // invokeGetVenuesById.
            model.invokeSetVenuesById(newVenuesById)
            val stateFlow = model.invokeGetState()
            stateFlow.update { state ->
                state.copy(
                    timeInfo = model.buildTimeInfo(),
                    venueInfo = VenueInfo(
                        added.values.toList(),
                        removed.values.toList(),
                        model.invokeGetVenuesById().values.toList(),
                    ),
                )
            }
        }
    } catch (ignored: Exception) {}
}
