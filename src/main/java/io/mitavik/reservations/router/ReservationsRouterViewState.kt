/*
 * Holds the router screen's loading and error state, and builds its starting value through the
 * factory object.
 */
package io.mitavik.reservations.router

import io.mitavik.utils.loading.Error

data class ReservationsRouterViewState(
    val isLoading: Boolean,
    val error: Error?,
) {

    companion object ViewStateFactory {
        /**
         * The starting state is loading, with no error yet.
         */
        fun createLoadingState(): ReservationsRouterViewState {
            return ReservationsRouterViewState(
                isLoading = true,
                error = null
            )
        }
    }
}
