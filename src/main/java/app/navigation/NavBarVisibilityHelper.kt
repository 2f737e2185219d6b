package app.navigation

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.navigation.destinations.NavDestinations

object NavBarVisibilityHelper {
    fun updateBarsVisibility(destinationId: Int, toolbar: Toolbar, bottomNavigationView: BottomNavigationView) {
        // The bottom bar destination shows the bottom bar and hides the toolbar; every other
        // destination shows the toolbar and hides the bottom bar.
        if (destinationId == NavDestinations.bottomBarDestination) {
            bottomNavigationView.setVisibility(View.VISIBLE)
            toolbar.setVisibility(View.GONE)
        } else {
            bottomNavigationView.setVisibility(View.GONE)
            toolbar.setVisibility(View.VISIBLE)
        }
    }
}
