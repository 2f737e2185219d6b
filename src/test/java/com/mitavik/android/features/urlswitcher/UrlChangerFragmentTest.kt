/*
 * Starts ZoneActivity on a vehicle-list deep link, navigates in code to developer options, clicks
 * the URL changer entry in its Compose UI and picks QA. Picking it must start ProcessPhoenix's
 * activity and leave NetworkConfigProvider holding the QA primary, PHXX and auth URLs. Each UI
 * action waits first for the nav controller to reach the screen it targets. A click sent before
 * that screen is shown would find no node.
 */
package com.mitavik.android.features.urlswitcher

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import com.jakewharton.processphoenix.ProcessPhoenix
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.api.config.NetworkConfigProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule

/** The developer options' URL switcher, from ZoneActivity's nav graph: a new environment's hosts, then a restart. */
@RunWith(RobolectricTestRunner::class)
class UrlChangerFragmentTest {
    @get:Rule val stand = ManageBackendRule()
    /**
     * The rule is empty because the composables come from fragments inside the Robolectric-built
     * activity, not from setContent on the rule; onNodeWithText still searches them.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private lateinit var activity: ZoneActivity
    /**
     * This is a getter, so each read looks up the current NavHostFragment from activity; activity
     * must be assigned before its first use.
     */
    private val nav get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * Turns a false result from standin.idleUntil into an IllegalStateException naming the current
     * destination, so a stuck navigation reports where it stopped.
     */
    private fun idleUntil(condition: () -> Boolean) = check(standin.idleUntil(condition = condition)) { "condition not met within 30 s at ${nav.currentDestination}" }

    @Test
    fun choosingAnEnvironmentPointsTheAppAtItsHostsAndRestarts() {
        activity = Robolectric.buildActivity(ZoneActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("app://vehicle.example/list?vehicleMode=1"), stand.context, ZoneActivity::class.java)
        ).setup().get()
        idleUntil { nav.currentDestination?.id == R.id.vehicleFragment }
        nav.navigate(R.id.developerOptionsFragment)
        idleUntil { nav.currentDestination?.id == R.id.developerOptionsFragment }
        compose.onNodeWithText(activity.getString(R.string.str_dev_options_url_changer)).performClick()
        idleUntil { nav.currentDestination?.id == R.id.urlChangerFragment }

        compose.onNodeWithText("QA").performClick()
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity on the next
        // line can still take and inspect it.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(ProcessPhoenix::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        val config = NetworkConfigProvider.getInstance(activity)
        assertEquals("https://api-qa.lotpay.example", config.primaryURL)
        assertEquals(true, config.phxxURL.startsWith("https://api1-qa.lotpay.example/lotpayapi"))
        assertEquals(true, config.authURL.startsWith("https://auth-qa.lotpay.example"))
    }
}
