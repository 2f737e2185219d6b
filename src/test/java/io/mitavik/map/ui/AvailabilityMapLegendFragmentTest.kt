/*
 * Opens the map screen in ZoneActivity with the availability feature forced on, then goes through
 * the legend and back. Navigation and view loading happen asynchronously, so each step waits with
 * standin.idleUntil on the nav host's primary navigation fragment. The local helper turns a wait
 * that runs out into a failure that names the current destination. The order matters: the map's
 * view has to exist before its info button can be found, and the legend's view before its image
 * and toolbar can be found.
 */
package io.mitavik.map.ui

import android.Manifest
import android.app.Application
import android.view.View
import android.widget.ImageView
import androidx.navigation.fragment.NavHostFragment
import app.map3.FeatureFlag
import com.google.android.material.appbar.MaterialToolbar
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.features.ondemand.map.ParkFragment
import io.mitavik.configstore.ConfigBehavior
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule

/**
 * The map's availability info button opens the legend (its deep link, MapLegendLinks); the legend shows its image and
 * its toolbar's back button returns to the map.
 */
@RunWith(RobolectricTestRunner::class)
class AvailabilityMapLegendFragmentTest {
    @get:Rule val stand = ManageBackendRule(signedIn = false)

    @Test
    fun infoButtonOpensTheLegendAndBack() {
        // Set before the activity is built, so the map starts with the availability layer, which
        // the info button goes with.
        ConfigBehavior.setFeatureOverride(FeatureFlag.FeatureAvailabilityEnabled, true)
        // The location permission is granted on the shadow application before the map screen
        // starts.
        shadowOf(stand.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // check turns a false result from idleUntil into an IllegalStateException that shows where
        // navigation stopped.
        fun idleUntil(condition: () -> Boolean) =
            check(standin.idleUntil(condition = condition)) { "at ${host.navController.currentDestination}" }
        idleUntil { (host.childFragmentManager.primaryNavigationFragment as? ParkFragment)?.view != null }

        // The info button shows with the availability layer (its feature flag on).
        val info = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<View>(R.id.info_button)
        // The button may only become visible after the map has been set up, so a click on it
        // before that point would not be a real user's path.
        idleUntil { info.visibility == View.VISIBLE }
        info.performClick()
        idleUntil { (host.childFragmentManager.primaryNavigationFragment as? AvailabilityMapLegendFragment)?.view != null }
        val legend = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        // The legend's image is waited for as well, since its drawable may be set after the view
        // exists.
        idleUntil { legend.findViewById<ImageView>(R.id.map_legend_icon_image).drawable != null }

        // Clicks the toolbar's first child, taken here to be its navigation (back) button.
        legend.findViewById<MaterialToolbar>(R.id.map_legend_toolbar).getChildAt(0).performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is ParkFragment }
    }
}
