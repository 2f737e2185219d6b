package net.cytenix.parkmobilev2

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.navigation.fragment.NavHostFragment
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.client.fragment.OnDemandZoneDetailInfoFragment
import io.mitavik.ui.view.ParkSearchBarV2View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule
import standin.idleUntil

/**
 * The map's search bar opens the zone search (SearchFragment); a zone name typed and searched asks the stand-in
 * (zones/{text}) and its one match opens in the zone detail.
 */
@RunWith(RobolectricTestRunner::class)
class ZoneSearchFromMapTest {
    @get:Rule val rule = ManageBackendRule(signedIn = false)

    companion object {
        /** Retrofit hands enqueue callbacks to the main thread only on Android's VM (it reads java.vm.name). */
        @JvmStatic @BeforeClass
        fun dalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    /** Starts the app on the map and taps its search bar; answers the nav host once the zone search shows. */
    private fun openSearch(): NavHostFragment {
        shadowOf(rule.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        idleUntil { activity.findViewById<View>(R.id.search_bar_divider) != null }
        activity.findViewById<View>(R.id.search_bar_divider).performClick()
        idleUntil { host.navController.currentDestination?.id == R.id.searchFragment }
        assertEquals(R.id.searchFragment, host.navController.currentDestination?.id)
        return host
    }

    private fun search(host: NavHostFragment, text: String) {
        val search = host.childFragmentManager.primaryNavigationFragment as SearchFragment
        val input = search.requireView().findViewById<ParkSearchBarV2View>(R.id.searchBar).getSearchView()
        input.setText(text)
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun typedZoneNameOpensTheZone() {
        val host = openSearch()
        search(host, "chestnut")
        idleUntil(0) { host.navController.currentDestination?.id == R.id.onDemandZoneDetailInfoFragment }
        assertEquals(rule.backend.requests.toString(), R.id.onDemandZoneDetailInfoFragment, host.navController.currentDestination?.id)
        val detail = host.childFragmentManager.primaryNavigationFragment as OnDemandZoneDetailInfoFragment
        assertEquals("OD-1003", detail.requireArguments().getString("internalZoneCode"))
    }

    /** A blank query is caught before the backend: no zone search is asked for and the search stays. */
    @Test
    fun blankQueryIsNotSearched() {
        val host = openSearch()
        search(host, "   ")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(rule.backend.requests.toString(), rule.backend.requests.any { "lotpayapi/zones/" in it || "parking/zones/" in it })
        assertEquals(R.id.searchFragment, host.navController.currentDestination?.id)
    }
}
