/*
 * Signs in through RegistrationRepo against the rule's backend, then opens the logout sheet from
 * the nav graph and confirms. It checks every effect of logout: the activity finishes and starts a
 * new ZoneActivity, the view model reports logged out, app preferences are emptied, and the
 * backend receives the token DELETE. The ParkViewModel is taken before logout so the same instance
 * is checked afterwards.
 */
package com.mitavik.android.features.logout

import android.content.Context
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.prefs.PreferencesStore
import com.google.gson.Gson
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.client.api.repo.RegistrationRepo
import io.mitavik.api.providers.DefaultNetworkModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule

/** The logout sheet of the nav graph: confirming signs out, wipes local data and restarts ZoneActivity. */
@RunWith(RobolectricTestRunner::class)
class LogoutFragmentTest {
    /**
     * The rule starts signed out, so the login performed inside the test is what creates the
     * session being ended.
     */
    @get:Rule val rule = ManageBackendRule(signedIn = false)

    @Test
    fun confirmingLogoutClearsTheSessionAndRestartsTheStart() {
        val context = rule.context
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val model = ViewModelProvider(activity)[ParkViewModel::class.java]
        // runBlocking runs the login to completion before the isLoggedIn check.
        runBlocking {
            RegistrationRepo(context, DefaultNetworkModule.createConnectivityStatus(context), Gson())
                .loginExistingUser("ada@example.com", "Lovelace#1")
        }
        // The extra key "k" is written so the later emptiness check proves the wipe removes every
        // key, not only ones the app writes itself.
        context.getSharedPreferences(PreferencesStore.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("k", "v").commit()
        assertTrue(model.isLoggedIn())

        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.logoutFragment)
        // Draining the main looper lets the navigation commit, so the sheet fragment exists before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if the sheet is missing or appears more than once.
        val sheet = host.childFragmentManager.fragments.filterIsInstance<LogoutFragment>().single()
        sheet.binding.primaryButton.performClick()
        // Logout completes asynchronously, so the assertions wait until the activity starts
        // finishing.
        standin.idleUntil(stepMs = 0) { activity.isFinishing }

        assertTrue(activity.isFinishing)
        // Robolectric records the restart intent as the next started activity, which must target
        // ZoneActivity again.
        assertEquals(ZoneActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertFalse(model.isLoggedIn())
        assertTrue(context.getSharedPreferences(PreferencesStore.PREFS_NAME, Context.MODE_PRIVATE).all.isEmpty())
        assertTrue(rule.backend.requests.contains("DELETE /lotpayapi/token"))
    }
}
