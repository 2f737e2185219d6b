/*
 * Routes a Fragment between reservations screens. Map is reached through a deep link built from
 * the navigation arguments, NewSearch through a generated navigation action, and Router does
 * nothing. Asking to go to the screen you are already on throws.
 */
package app.reservations

import androidx.fragment.app.Fragment
import app.deeplink.SessionLinks
import app.ui2.navigateToDeepLinkPoppingSafely
import app.ui2.navigateToDirectionsSafely
import io.mitavik.reservations.ReservationsScreen
import io.mitavik.reservations.router.RouterDirections
import java.security.InvalidParameterException

/**
 * Navigates from the [from] reservations screen to the [to] screen.
 * Throws if both screens are the same.
 */
fun Fragment.navigate(
    to: ReservationsScreen,
    from: ReservationsScreen,
    with: ReservationsNavigationArguments = ReservationsNavigationArguments()
) {
    // For example, navigate(Map, Map) throws InvalidParameterException before any navigation
    // happens.
    if (to == from) {
        throw InvalidParameterException("Can't navigate to $to from $from")
    }
    when (to) {
        ReservationsScreen.Router,
        -> {}
        // popUpToCurrent is true exactly when useNewSearch is false, so the default arguments
        // request popping.
        ReservationsScreen.Map -> navigateToDeepLinkPoppingSafely(
            deepLink = SessionLinks.reservationsMap(
                latitude = with.lat,
                longitude = with.long,
                useNewSearch = with.useNewSearch
            ),
            popUpToCurrent = !with.useNewSearch
        )
        ReservationsScreen.NewSearch -> navigateToDirectionsSafely(RouterDirections.actionRouterToNewSearch())
    }
}
