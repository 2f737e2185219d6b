package app.navigation

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.navigation.destinations.NavDestinations

object NavBarVisibilityHelper {
    fun updateBarsVisibility(destinationId: Int, toolbar: Toolbar, bottomNavigationView: BottomNavigationView) {
        // Only the bottom bar destination changes anything; for every other destination both bars
        // are left as they were.
        if (destinationId == NavDestinations.bottomBarDestination) {
            bottomNavigationView.setVisibility(View.VISIBLE)
            toolbar.setVisibility(View.GONE)
        }
    }
}
