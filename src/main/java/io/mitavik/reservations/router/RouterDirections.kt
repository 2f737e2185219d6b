/*
 * Builds navigation directions for the router. The new search direction is only an action id and
 * takes no arguments.
 */
package io.mitavik.reservations.router

import navigation.NavActionIds
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class RouterDirections {

    companion object DirectionsFactory {
        fun actionRouterToNewSearch(): NavDirections =
            ActionOnlyNavDirections(NavActionIds.routerActionId)
    }
}
