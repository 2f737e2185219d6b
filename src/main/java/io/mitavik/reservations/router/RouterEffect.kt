/*
 * Outputs of the router sent as effects. The only kind navigates to a reservations screen.
 */
package io.mitavik.reservations.router

import io.mitavik.reservations.ReservationsScreen

sealed class RouterEffect {
    data class Navigate(val destination: ReservationsScreen) : RouterEffect()
}
