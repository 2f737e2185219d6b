package com.mitavik.android.client.fragment

import android.Manifest
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.prefs.PreferencesStore
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * The favourites from the More menu (FavoritesListFragment, the user's favourites on the stand-in); a favourite
 * tapped opens the favourite zone screen (GallaRoFragment), whose description saved goes to the stand-in
 * (POST account/gallaro/{zone}) and into the favourites kept on the device; a favourite the device keeps loads its
 * description and is removed from both (DELETE).
 */
@RunWith(RobolectricTestRunner::class)
class GallaRoFromFavoritesTest {
    @get:Rule val rule = ManageBackendRule(signedIn = false)

    companion object {
        /** Retrofit hands enqueue callbacks to the main thread only on Android's VM (it reads java.vm.name). */
        @JvmStatic @BeforeClass
        fun dalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    private fun hasText(view: View, text: String): Boolean =
        (view as? TextView)?.text?.toString() == text || (view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) })

    /** The row of [list] that shows [text], once it is there (scrolled to: a row may fill the list). */
    private fun row(list: () -> RecyclerView?, text: String): View {
        fun found(l: RecyclerView) = (0 until l.childCount).map { l.getChildAt(it) }.firstOrNull { hasText(it, text) }
        var position = 0
        check(idleUntil {
            val l = list() ?: return@idleUntil false
            found(l) != null || false.also { l.scrollToPosition(position++ % maxOf(1, l.adapter?.itemCount ?: 1)) }
        }) { "no row $text: ${rule.backend.requests}" }
        return found(list()!!)!!
    }

    /**
     * Starts the app signed in and opens the favourite "Dentist" (OD-1003) from the More menu's favourites; answers
     * the favourites the app keeps on the device (its ParkViewModel's store), where [kept] zones are put first.
     */
    private fun openDentist(vararg kept: String): Triple<ZoneActivity, NavController, PreferencesStore> {
        rule.signInWithSso()
        shadowOf(rule.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        check(idleUntil { nav.currentDestination?.id == R.id.onDemandMapFragment }) { "at ${nav.currentDestination}" }
        val store = ViewModelProvider(activity)[ParkViewModel::class.java].getSecondaryStorage()
        kept.forEach { store.addGallaRo(it) }
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.moreNavigationFragment
        row({ activity.findViewById(R.id.recycler_view) }, rule.context.getString(R.string.more_page_favorites)).performClick()
        row({ activity.findViewById(R.id.recyclerView) }, "Dentist").performClick()
        fun signage() = activity.findViewById<TextView>(R.id.signageCodeText)?.text?.toString()
        check(idleUntil { nav.currentDestination?.id == R.id.gallaRoFragment && signage() == "1003" }) { "at ${nav.currentDestination}: ${signage()}" }
        return Triple(activity, nav, store)
    }

    @Test
    fun favouriteDescriptionIsSaved() {
        val (activity, nav, store) = openDentist()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.remove_favorite_button).visibility)
        activity.findViewById<EditText>(R.id.description_input).setText("Office")
        activity.findViewById<View>(R.id.save_favorite_button).performClick()

        check(idleUntil { nav.currentDestination?.id == R.id.favoritesListFragment }) { rule.backend.requests.toString() }
        assertTrue(rule.backend.requests.toString(), "POST /lotpayapi/account/gallaro/OD-1003" in rule.backend.requests)
        assertTrue("OD-1003" in store.favoriteZones)
        // The list, loaded again, shows the favourite under its new description.
        row({ activity.findViewById(R.id.recyclerView) }, "Office")
    }

    /** A zone the device keeps as a favourite loads its description and can be removed (UnfavoriteCallback). */
    @Test
    fun storedFavouriteIsRemoved() {
        val (activity, nav, store) = openDentist("OD-1003")
        val remove = activity.findViewById<View>(R.id.remove_favorite_button)
        check(idleUntil { remove.visibility == View.VISIBLE }) { rule.backend.requests.toString() }
        assertEquals("Dentist", activity.findViewById<EditText>(R.id.description_input).text.toString())
        remove.performClick()

        check(idleUntil { nav.currentDestination?.id == R.id.favoritesListFragment }) { rule.backend.requests.toString() }
        assertTrue(rule.backend.requests.toString(), "DELETE /lotpayapi/account/gallaro/OD-1003" in rule.backend.requests)
        assertTrue("OD-1003" !in store.favoriteZones)
    }
}
