/*
 * Decides whether a navigation destination is the one that hides the app chrome, and hides the
 * toolbar and bottom navigation for it.
 */
package ui.chrome2

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import ui.navigation.NavDestinations

object ChromeVisibility {
    fun isHiddenDestination(navDestination: Int): Boolean {
        return navDestination == NavDestinations.HIDDEN_DESTINATION
    }

    fun hideChrome(navDestination: Int, toolbar: Toolbar, bottomNavigationView: BottomNavigationView) {
        // Other destinations leave both views untouched, so nothing here makes them visible again.
        if (navDestination == NavDestinations.HIDDEN_DESTINATION) {
            bottomNavigationView.visibility = View.GONE
            toolbar.visibility = View.GONE
        }
    }
}
