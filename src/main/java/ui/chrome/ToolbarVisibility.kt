/*
 * shouldHideFor returns false for every screen id, because its when has only an else branch.
 * hideForScreen compares the id against the NavDestinations full-screen ids and sets both the
 * toolbar and the bottom navigation to GONE on a match.
 */
package ui.chrome

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.mitavik.ondemand.NavDestinations

/**
 * Decides whether the toolbar and bottom navigation are shown on a given destination.
 */
object ToolbarVisibility {
    fun shouldHideFor(screen: Int): Boolean =
        when (screen) {
            else -> false
        }

    fun hideForScreen(
        screen: Int,
        toolbar: Toolbar,
        bottomNavigationView: BottomNavigationView,
    ) {
        // This only hides the views. On any other screen both keep whatever visibility they
        // already had, so showing them again is up to the caller.
        if (screen == NavDestinations.firstFullScreenDestination || screen == NavDestinations.secondFullScreenDestination ||
            screen == NavDestinations.thirdFullScreenDestination || screen == NavDestinations.fourthFullScreenDestination ||
            screen == NavDestinations.fifthFullScreenDestination || screen == NavDestinations.firstFullScreenDestination
        ) {
            bottomNavigationView.setVisibility(View.GONE)
            toolbar.setVisibility(View.GONE)
        }
    }
}
