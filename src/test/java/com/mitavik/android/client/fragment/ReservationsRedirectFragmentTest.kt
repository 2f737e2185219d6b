/*
 * Checks the reservations redirect screen with the web redirect flag forced on. The order of steps
 * matters: the flag is set before ZoneActivity is built, standin.awaitStart waits for the start
 * destination, and then the test navigates to the redirect screen. It waits for the Compose button
 * by its text, clicks it and reads back the intent that Robolectric recorded.
 */
package com.mitavik.android.client.fragment

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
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

/** The reservations redirect screen (web redirect flag on): its button opens the reservation search on the web. */
@RunWith(RobolectricTestRunner::class)
class ReservationsRedirectFragmentTest {
    /**
     * Order 0 makes the backend rule the outer one, so it is set up before the Compose rule and
     * torn down after it.
     */
    @get:Rule(order = 0) val stand = ManageBackendRule(signedIn = false)
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Test
    fun buttonOpensTheWebSearch() {
        // Set before the activity exists, so the screen reads the flag as on from its first
        // composition.
        ConfigBehavior.setFeatureOverride(FeatureFlags.RESERVATIONS_WEB_REDIRECT, true)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java, Intent(stand.context, ZoneActivity::class.java)).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        standin.awaitStart(host)
        host.navController.navigate(R.id.reservationsRedirectFragment)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(R.id.reservationsRedirectFragment, host.navController.currentDestination?.id)
        // Read from the string resource, so the test follows whatever the button's label is.
        val cta = host.getString(R.string.redirectPrimaryCTA)
        // Composition can finish after the looper goes idle, so the test polls the semantics tree
        // for up to 10,000 ms.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(cta)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(cta).performClick()
        // Robolectric records started activities instead of launching them, and
        // nextStartedActivity takes the next one from that record.
        val opened = shadowOf(stand.context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://app.example/search", opened.data.toString())
    }
}
