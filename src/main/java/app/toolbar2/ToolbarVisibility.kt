package app.toolbar2

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import discounts.di.ViewEvent

object ToolbarVisibility {

    /** Returns whether or not to hide the Toolbar and BottomNavigation due to state. */
    fun shouldHideBars(state: Int): Boolean {
        // Returns false for every state, so this check never hides the bars.
        return false
    }

    /**
     * Hides the toolbar and bottom navigation when [state] matches.
     */
    fun applyVisibility(
        state: Int,
        toolbar: Toolbar,
        bottomNavigationView: BottomNavigationView
    ) {
        // Only hides. Other states leave the current visibility as is, so bars hidden earlier are
        // not shown again here.
        if (state == ViewEvent.METADATA_CHANGED) {
            bottomNavigationView.visibility = View.GONE
            toolbar.visibility = View.GONE
        }
    }
}
