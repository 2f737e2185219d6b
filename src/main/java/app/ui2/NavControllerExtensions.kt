/*
 * Wrappers around NavController navigation that catch any exception and log it with Logger2 at
 * debug level instead of throwing. Every Fragment variant except popBackStackToSafely looks up its
 * NavController and delegates to the NavController variant of the same name. Each adds its own
 * catch for a failed lookup. The popping variants build NavOptions that pop the current
 * destination inclusively before navigating. The functions from navigateTo onward call
 * NavController directly with no catch.
 */
package app.ui2

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.findNavController
import app.logging.Logger2

fun NavController.navigateToDestinationSafely(@IdRes destinationId: Int) {
    try {
        navigate(destinationId)
    } catch (e: Exception) {
        // The caller gets no signal that navigation failed, for example when destinationId cannot
        // be reached from the current destination.
        Logger2.logger.d(e)
    }
}

fun Fragment.navigateToDestinationSafely(@IdRes destinationId: Int) {
    try {
        // findNavController throws IllegalStateException when the fragment has no NavHost. This
        // outer catch covers that case, because navigation failures are already caught inside.
        findNavController().navigateToDestinationSafely(destinationId)
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

fun NavController.navigateWithArgsSafely(@IdRes destinationId: Int, args: Bundle) {
    try {
        // The args bundle is delivered to the destination as its arguments.
        navigate(destinationId, args)
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

fun Fragment.navigateWithArgsSafely(@IdRes destinationId: Int, args: Bundle) {
    try {
        findNavController().navigateWithArgsSafely(destinationId, args)
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

fun NavController.navigateToDeepLinkSafely(deepLink: Uri) {
    try {
        // The Uri must match a deep link declared in the graph, otherwise navigate throws and the
        // error is only logged.
        navigate(deepLink)
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

fun Fragment.navigateToDeepLinkSafely(deepLink: Uri) {
    try {
        findNavController().navigateToDeepLinkSafely(deepLink)
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

fun NavController.navigateToDeepLinkWithOptionsSafely(deepLink: Uri, navOptions: NavOptions) {
    try {
        navigate(deepLink, navOptions)
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

fun Fragment.navigateToDeepLinkWithOptionsSafely(deepLink: Uri, navOptions: NavOptions) {
    try {
        findNavController().navigateToDeepLinkWithOptionsSafely(deepLink, navOptions)
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

fun NavController.navigateToDeepLinkPoppingSafely(deepLink: Uri, popUpToCurrent: Boolean) {
    val navOptions =
        when (popUpToCurrent) {
            // The current destination is popped inclusively, so it leaves the back stack as the
            // link opens. With no current destination, View.NO_ID (-1) is used as the pop target.
            true ->
                NavOptions.Builder()
                    .setPopUpTo(currentDestination?.id ?: View.NO_ID, true)
                    .build()
            // Null options navigate with the defaults and keep the current entry on the back
            // stack.
            false -> null
        }

    try {
        navigate(deepLink, navOptions)
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

fun Fragment.navigateToDeepLinkPoppingSafely(deepLink: Uri, popUpToCurrent: Boolean) {
    try {
        findNavController().navigateToDeepLinkPoppingSafely(deepLink, popUpToCurrent)
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

fun NavController.navigateToDirectionsSafely(directions: NavDirections) {
    try {
        // NavDirections carries both the action id and its argument bundle.
        navigate(directions)
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

fun Fragment.navigateToDirectionsSafely(directions: NavDirections) {
    try {
        findNavController().navigateToDirectionsSafely(directions)
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

fun NavController.navigateToDirectionsWithOptionsSafely(directions: NavDirections, navOptions: NavOptions) {
    try {
        navigate(directions, navOptions)
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

fun Fragment.navigateToDirectionsWithOptionsSafely(directions: NavDirections, navOptions: NavOptions) {
    try {
        findNavController().navigateToDirectionsWithOptionsSafely(directions, navOptions)
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

fun NavController.navigateToDirectionsWithExtrasSafely(
    directions: NavDirections,
    navigatorExtras: Navigator.Extras
) {
    try {
        // The extras go to the destination's Navigator, for example shared elements for fragment
        // navigation.
        navigate(directions, navigatorExtras)
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

fun Fragment.navigateToDirectionsWithExtrasSafely(
    directions: NavDirections,
    navigatorExtras: Navigator.Extras
) {
    try {
        findNavController().navigateToDirectionsWithExtrasSafely(directions, navigatorExtras)
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

fun NavController.navigateToDirectionsPoppingSafely(
    directions: NavDirections,
    popUpToCurrent: Boolean
) {
    val navOptions =
        when (popUpToCurrent) {
            // This builds the same options as the deep-link popping variant: popping the current
            // destination inclusively, or NO_ID when there is none.
            true ->
                NavOptions.Builder()
                    .setPopUpTo(currentDestination?.id ?: View.NO_ID, true)
                    .build()
            false -> null
        }

    try {
        navigate(directions, navOptions)
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

fun Fragment.navigateToDirectionsPoppingSafely(directions: NavDirections, popUpToCurrent: Boolean) {
    try {
        findNavController().navigateToDirectionsPoppingSafely(directions, popUpToCurrent)
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

// Navigates to the given destination ID, with NavOptions
//
// Parameters
// destinationId - Resource ID of the destination to navigate to.
// navOptions - Navigation options used to move to the destination
fun NavController.navigateWithArgsAndOptions(@IdRes destinationId: Int, args: Bundle, navOptions: NavOptions) {
    try {
        // The bundle and the options are applied together in a single navigate call.
        navigate(destinationId, args, navOptions)
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

// Navigates to the given destination ID
//
// Parameters
// destinationId - Resource ID of the destination to navigate to.
// popUpToCurrent - Whether to pop up to current destination
fun NavController.navigatePopping(@IdRes destinationId: Int, popUpToCurrent: Boolean) {
    val navOptions =
        when (popUpToCurrent) {
            true ->
                NavOptions.Builder()
                    .setPopUpTo(currentDestination?.id ?: View.NO_ID, true)
                    .build()
            false -> null
        }

    try {
        // A null bundle means the destination receives only its default arguments.
        navigate(destinationId, null, navOptions)
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

fun NavController.navigateUpSafely() {
    try {
        // The Boolean from navigateUp is dropped, so callers cannot tell whether anything was
        // popped.
        navigateUp()
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

fun Fragment.navigateUpSafely() {
    try {
        findNavController().navigateUpSafely()
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

fun NavController.popBackStackSafely() {
    try {
        // If the back stack cannot be popped, popBackStack returns false, and that result is
        // dropped here.
        popBackStack()
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

fun Fragment.popBackStackSafely() {
    try {
        findNavController().popBackStackSafely()
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

/**
 * inclusive defaults to true, so the entry for destinationId is removed too. This function calls
 * popBackStack directly, so one catch covers both lookup and pop failures.
 */
fun Fragment.popBackStackToSafely(@IdRes destinationId: Int, inclusive: Boolean = true) {
    try {
        findNavController().popBackStack(destinationId, inclusive)
    } catch (e: Exception) {
        Logger2.logger.d(e)
    }
}

/**
 * From here on no exception is caught, so navigation failures reach the caller.
 */
fun NavController.navigateTo(@IdRes destinationId: Int) {
    navigate(destinationId)
}

fun NavController.navigateToDeepLink(deepLink: Uri) {
    navigate(deepLink)
}

fun NavController.navigateToDirections(directions: NavDirections) {
    navigate(directions)
}

fun NavController.navigateBack() {
    navigateUp()
}

fun NavController.popBackStack2() {
    popBackStack()
}

/**
 * This builds the same options as navigateToDeepLinkPoppingSafely, but any failure propagates.
 */
fun NavController.navigateToDeepLinkPopping(linkData: Uri, popCurrent: Boolean) {
    val navOptions = if (popCurrent) {
        NavOptions.Builder().setPopUpTo(currentDestination?.id ?: View.NO_ID, true).build()
    } else {
        null
    }
    navigate(linkData, navOptions)
}
