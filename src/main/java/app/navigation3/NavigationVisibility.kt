/*
 * Decides whether a screen id is one of four full-screen destinations and, for those, hides the
 * toolbar and bottom navigation.
 */
package app.navigation3

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView

object NavigationVisibility {

    fun isNavigationHidden(screen: Int): Boolean {
        return screen == NavigationScreens.firstFullScreen ||
            screen == NavigationScreens.secondFullScreen ||
            screen == NavigationScreens.thirdFullScreen ||
            screen == NavigationScreens.fourthFullScreen
    }

    /**
     * It only ever sets GONE; for any other screen it leaves both views as they are.
     */
    fun hideNavigation(
        screen: Int,
        toolbar: Toolbar,
        bottomNavigationView: BottomNavigationView
    ) {
        if (screen == NavigationScreens.firstFullScreen ||
            screen == NavigationScreens.secondFullScreen ||
            screen == NavigationScreens.thirdFullScreen ||
            screen == NavigationScreens.fourthFullScreen
        ) {
            // GONE also drops the views from layout, so content can take their space.
            bottomNavigationView.visibility = View.GONE
            toolbar.visibility = View.GONE
        }
    }
}
