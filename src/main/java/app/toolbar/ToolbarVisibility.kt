/*
 * Acts only on the fragmentBookingSettings id; any other id returns without touching either view.
 * For that id it writes each view's current visibility back to it.
 */
package app.toolbar

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import com.google.android.material.bottomnavigation.BottomNavigationView

object ToolbarVisibility {
    fun matchesTarget(componentId: Int): Boolean {
        // Uses the same id as the guard in toggleVisibility, so callers can test an id before
        // toggling.
        return componentId == R.id.fragmentBookingSettings
    }

    fun toggleVisibility(componentId: Int, toolbar: Toolbar, bottomNavigationView: BottomNavigationView) {
        // The early return leaves both views as they are for any other id.
        if (componentId != R.id.fragmentBookingSettings) return

        // A visible view stays visible; any other state becomes gone
        val isToolbarVisible = toolbar.isVisible
        if (isToolbarVisible) {
            toolbar.isVisible = true
        } else {
            toolbar.isVisible = false
        }

        val isBottomNavVisible = bottomNavigationView.isVisible
        if (isBottomNavVisible) {
            bottomNavigationView.isVisible = true
        } else {
            bottomNavigationView.isVisible = false
        }
    }
}
