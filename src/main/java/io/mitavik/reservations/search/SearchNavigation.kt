/*
 * Models search navigation requests; Navigate carries a target ReservationsScreen plus arguments,
 * defaulting to a freshly constructed DestinationArguments.
 */
package io.mitavik.reservations.search

import io.mitavik.reservations.ReservationsScreen
import navigation.DestinationArguments

sealed class SearchNavigation {
    data class Navigate(
        val destination: ReservationsScreen,
        val destinationArguments: DestinationArguments = DestinationArguments()
    ) : SearchNavigation()
}
