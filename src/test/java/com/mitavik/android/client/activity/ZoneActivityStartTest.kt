/*
 * Starts ZoneActivity under Robolectric with config overrides and checks where its navigation
 * lands: the kill switch, the forced update, onboarding then location permission, or a deep-linked
 * screen. setUp clears ConfigBehavior overrides and sets the installed versionName to 5.0.0, which
 * the minimum-version cases compare against. start resumes the activity and drains the main
 * looper, so posted routing finishes before destination() reads the nav controller. The last case
 * checks FirebaseConfigProvider on its own.
 */
package com.mitavik.android.client.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.onboarding.OnboardingFeatureKey
import com.mitavik.android.client.R
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.providers.FirebaseConfigProvider
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's start: MitavikApplication, then ZoneActivity loading the config and routing. */
@RunWith(RobolectricTestRunner::class)
class ZoneActivityStartTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        ConfigBehavior.clearOverrides()
        // 5.0.0 sits below the 6.0.0 minimum used by the update tests.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "5.0.0"
    }

    private fun start(intent: Intent = Intent(context, ZoneActivity::class.java)): ZoneActivity {
        val activity = Robolectric.buildActivity(ZoneActivity::class.java, intent).setup().get()
        // Routing may be posted rather than done inside setup(), so the looper is drained before
        // anyone reads the destination.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Null while the nav controller has no current destination.
     */
    private fun ZoneActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination?.id

    @Test
    fun killSwitchOnStopsAtTheKillSwitchScreen() {
        // The maintenance flag is set along with the kill switch, as in the update tests; the
        // title override shows the screen takes its text from config.
        ConfigBehavior.setFeatureOverride(FeatureFlags.MAINTENANCE_UPDATE_ENABLED, true)
        ConfigBehavior.setFeatureOverride(FeatureFlags.KILL_SWITCH_ENABLED, true)
        ConfigBehavior.setStringOverride(StringFields.KILL_SWITCH_TITLE, "Down for maintenance")
        val activity = start()
        assertEquals(R.id.killSwitch, activity.destination())
        assertEquals("Down for maintenance", activity.findViewById<TextView>(R.id.kill_switch_title).text.toString())
    }

    @Test
    fun versionBelowMinimumForcesTheUpdate() {
        ConfigBehavior.setFeatureOverride(FeatureFlags.MAINTENANCE_UPDATE_ENABLED, true)
        // Worked: installed 5.0.0 is below the minimum 6.0.0, so the forced update screen is
        // chosen.
        ConfigBehavior.setStringOverride(StringFields.VERSION_MINIMUM, "6.0.0")
        assertEquals(R.id.minimumVersionUpdate, start().destination())
    }

    @Test
    fun backDoesNotLeaveTheForcedUpdate() {
        ConfigBehavior.setFeatureOverride(FeatureFlags.MAINTENANCE_UPDATE_ENABLED, true)
        ConfigBehavior.setStringOverride(StringFields.VERSION_MINIMUM, "6.0.0")
        val activity = start()
        // Back is dispatched and the looper drained; the destination must not change.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.minimumVersionUpdate, activity.destination())
    }

    @Test
    fun firstStartShowsOnboardingThenContinueAsksForLocation() {
        // With the onboarding feature on, a first start lands on onboarding before any permission
        // screen.
        ConfigBehavior.setFeatureOverride(OnboardingFeatureKey.Onboarding, true)
        val activity = start()
        assertEquals(R.id.onboarding, activity.destination())
        activity.findViewById<android.view.View>(R.id.continue_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.newLocationPermission, activity.destination())
    }

    @Test
    fun deepLinkOpensItsScreen() {
        // No flags are overridden here, so the deep link's URI alone must select the onboarding
        // screen.
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.parse("app://onboarding.example/"), context, ZoneActivity::class.java))
        assertEquals(R.id.onboarding, activity.destination())
    }

    @Test
    fun firebaseConfigIsReadyOnceRefreshed() {
        val provider = FirebaseConfigProvider(false, context.getSharedPreferences("remote_config", Context.MODE_PRIVATE))
        var refreshed = false
        // Unconfined starts the coroutine on this thread; anything posted to the main looper runs
        // in the idle below, after which refreshed holds refreshRemote's result.
        CoroutineScope(Dispatchers.Unconfined).launch { refreshed = provider.refreshRemote() }
        shadowOf(Looper.getMainLooper()).idle()
        // Both must hold: refreshRemote returned true, and the provider then reports itself ready.
        assertTrue(refreshed && provider.isReady())
    }
}
