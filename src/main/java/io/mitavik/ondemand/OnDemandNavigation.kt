/*
 * Maps a target OnDemandScreen to a navigation call on the Fragment. Navigating to the current
 * screen is rejected, and Router and Confirmation do nothing.
 */
package io.mitavik.ondemand

import androidx.fragment.app.Fragment
import app.ui2.navigateToDestinationSafely
import java.security.InvalidParameterException

fun Fragment.navigate(to: OnDemandScreen, from: OnDemandScreen) {
    // Enum equality is identity, so navigate(Creation, Creation) throws before any navigation call
    // is made.
    if (to == from) {
        throw InvalidParameterException("Can't navigate to $to")
    }

    when (to) {
        // Router and Confirmation have no destination to navigate to
        OnDemandScreen.Router -> {}
        OnDemandScreen.Creation -> navigateToDestinationSafely(NavDestinations.creation)
        OnDemandScreen.SpaceNumber -> navigateToDestinationSafely(NavDestinations.spaceNumber)
        OnDemandScreen.GuestPass -> navigateToDestinationSafely(NavDestinations.guestPass)
        OnDemandScreen.Confirmation -> {}
    }
}
