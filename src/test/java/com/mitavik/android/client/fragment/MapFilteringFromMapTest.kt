/*
 * Follows the path from the on-demand map's search bar avatar to the filter sheet and back. With
 * on-demand filtering forced on by a feature override and fine location granted, ZoneActivity
 * starts on the map. A click on the avatar navigates to the filtering destination, and the sheet's
 * view is found as the nav host's single dialog fragment. The test checks the sheet's chip and row
 * counts, checks the first location-type chip and applies it. It then waits for the avatar's
 * content description to become the filter-active string while the map is again the current
 * destination.
 */
package com.mitavik.android.client.fragment

import android.Manifest
import android.app.Application
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule
import standin.idleUntil

/**
 * The map's filter button (the search bar's avatar, shown with on-demand filtering on) opens the filter sheet
 * (MapFilteringFragment); a location type chosen there and applied sets the map's filters, which the search bar shows.
 */
@RunWith(RobolectricTestRunner::class)
class MapFilteringFromMapTest {
    @get:Rule val rule = ManageBackendRule(signedIn = false)

    @Test
    fun chosenLocationTypeFiltersTheMap() {
        // Set before the activity is built; the wait below needs the avatar shown, which depends
        // on this flag.
        ConfigBehavior.setFeatureOverride(FeatureFlags.ON_DEMAND_FILTERING_ENABLED, true)
        // Granted up front so that no permission request stands between startup and the map.
        shadowOf(rule.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        check(idleUntil { activity.findViewById<View>(R.id.search_bar_avatar)?.isShown == true })
        activity.findViewById<View>(R.id.search_bar_avatar).performClick()
        // A local function rather than a value, so each poll looks the sheet up again;
        // singleOrNull gives null before the dialog fragment is added, and also if more than one
        // is present.
        fun sheet() = host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().singleOrNull()?.view
        // Both conditions are needed, because the destination can change before the dialog
        // fragment's view exists.
        check(idleUntil { host.navController.currentDestination?.id == R.id.mapFilteringFragment && sheet() != null })

        val sheet = sheet()!!
        val chips = sheet.findViewById<ChipGroup>(R.id.chip_group_location_type)
        // These counts follow the data served by the rule's backend: two location-type chips and
        // three list rows.
        assertEquals(2, chips.childCount)
        assertEquals(3, sheet.findViewById<RecyclerView>(R.id.message_list).adapter!!.itemCount)
        (chips.getChildAt(0) as Chip).isChecked = true
        sheet.findViewById<View>(R.id.action_button).performClick()

        val avatar = activity.findViewById<View>(R.id.search_bar_avatar)
        val filtered = rule.context.getString(R.string.search_filter_active_description)
        // The avatar's description is the visible sign that the applied filter reached the map;
        // the failure message prints the value it holds instead.
        check(idleUntil { avatar.contentDescription == filtered }) { avatar.contentDescription }
        assertEquals(R.id.onDemandMapFragment, host.navController.currentDestination?.id)
    }
}
