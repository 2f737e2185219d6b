/*
 * Runs the reservations search UI in ZoneActivity with two feature overrides on; navigating to
 * reservationsScreen must end on searchReservationsFragment. No location permission is granted, so
 * the screen shows the enable-location prompt. The test opens the city dialog, submits "12", which
 * has neither letters nor a zip code, and sees the validation message. It then replaces that text
 * with "evanston", picks the returned place and waits for an event there.
 */
package io.mitavik.reservations.search

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.fragment.NavHostFragment
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule

/**
 * The reservations entry of the nav graph routes to the new search; without location services the
 * user picks a city or zip code and gets the upcoming events there from the stand-in;
 * a query with neither letters nor a zip code is refused in the dialog.
 */
@RunWith(RobolectricTestRunner::class)
class SearchReservationsFragmentTest {
    /**
     * Order 0 puts the backend and config in place before the compose rule at order 1 starts.
     */
    @get:Rule(order = 0)
    val stand = ManageBackendRule(signedIn = false)
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * Polls for up to 10 seconds, idling the main looper on each pass so posted coroutines and
     * navigation progress; fetchSemanticsNodes returns without asserting, so an empty match just
     * means poll again.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun searchByCityShowsItsVenuesAndUpcomingEvents() {
        ConfigBehavior.setFeatureOverride(FeatureFlags.FORCE_NEW_RESERVATIONS_SEARCH_ENABLED, true)
        ConfigBehavior.setFeatureOverride(FeatureFlags.RESERVATION_LOCATION_SCREEN_LOCATION_ENABLED, true)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java, Intent(stand.context, ZoneActivity::class.java)).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        nav.navigate(R.id.reservationsScreen)
        // Runs the navigate call's pending main-looper work before the wait begins.
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); nav.currentDestination?.id == R.id.searchReservationsFragment }

        // No location permission: the prompt, and no search yet.
        waitFor("Enable location services")
        compose.onNodeWithTag("currentCity", useUnmergedTree = true).performClick()
        // onNode fails when more than one node matches, so the dialog's field must be the only
        // editable node on screen.
        val cityField = compose.onNode(hasSetTextAction())
        cityField.performTextInput("12")
        cityField.performImeAction()
        waitFor("Enter a valid city or zip code")

        // Replaces "12" rather than appending to it.
        cityField.performTextReplacement("evanston")
        cityField.performImeAction()
        waitFor("Evanston, IL")
        compose.onNodeWithText("Evanston, IL").performClick()

        waitFor("Summer Concert")
        // useUnmergedTree finds the tag on the text node itself, which now shows the chosen place.
        compose.onNodeWithTag("currentCity", useUnmergedTree = true).assertTextEquals("Evanston, IL")
    }
}
