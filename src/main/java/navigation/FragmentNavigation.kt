package navigation

import android.net.Uri
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import app.ui2.navigateToDeepLinkSafely
import app.ui2.navigateToDirectionsSafely
import app.ui2.navigateUpSafely
import app.ui2.navigateWithArgsSafely

/**
 * The fragment-first forms of the safe navigation calls the legacy screens use; each goes to the
 * `app.ui2` extension of the same name.
 */
fun navigateUpSafely(fragment: Fragment) = fragment.navigateUpSafely()

fun navigateToDirectionsSafely(fragment: Fragment, directions: NavDirections) =
    fragment.navigateToDirectionsSafely(directions)

fun navigateWithArgsSafely(fragment: Fragment, @IdRes destinationId: Int, args: Bundle) =
    fragment.navigateWithArgsSafely(destinationId, args)

fun navigateToDeepLinkSafely(fragment: Fragment, deepLink: Uri) = fragment.navigateToDeepLinkSafely(deepLink)

/** The toolbar follows the fragment's nav controller: its title and the up button. */
fun setupToolbarWithFragmentNavController(fragment: Fragment, toolbar: Toolbar) =
    toolbar.setupWithNavController(fragment.findNavController())
