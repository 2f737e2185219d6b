/*
 * Drives the compose phone-number form in ZoneActivity. open signs in and navigates by
 * UpdatePhoneNumberLinks, with an optional number to prefill. Tests take the single node with a
 * set-text action as the number field, and find the save button by its label. One test types a
 * number into an empty form and checks the success toast, the closed screen and the account's
 * mobile on the backend. One retypes a prefilled number and checks the save button lies below the
 * field, and one saves the prefilled number unchanged.
 */
package io.mitavik.updatephonenumber

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.navigation.fragment.NavHostFragment
import app.deeplink.UpdatePhoneNumberLinks
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.ManageBackendRule
import standin.idleUntil

/** Change phone number (the new form), opened from ZoneActivity's nav graph by its deep link, signed in. */
@RunWith(RobolectricTestRunner::class)
class UpdatePhoneNumberFragmentTest {
    @get:Rule val rule = ManageBackendRule(signedIn = false)
    @get:Rule val compose = createEmptyComposeRule()

    /** Signed in, ZoneActivity started, then the form opened by its link with [phoneNumber]. */
    private fun open(phoneNumber: String?): NavHostFragment {
        rule.signInWithSso()
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        standin.awaitStart(host)
        host.navController.navigate(UpdatePhoneNumberLinks.updatePhoneNumber(phoneNumber))
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    @Test
    fun newNumberIsSavedOnTheAccountAndTheScreenCloses() {
        // null opens the form with nothing prefilled, so the typed text is the whole number.
        val host = open(null)
        assertEquals(R.id.updatePhoneNumberFragment, host.navController.currentDestination?.id)

        Thread.sleep(500) // actions are dropped until the view model listens
        compose.onNode(hasSetTextAction()).performTextInput("5550123456")
        // The typed text settles before the save is clicked, so the save reads the full number.
        compose.waitForIdle()
        Thread.sleep(300)
        compose.onNodeWithText(rule.context.getString(R.string.saveButtonLabel)).performClick()
        // Waits for the screen to close; the toast and the stored number are checked only after
        // that.
        idleUntil(20) { host.navController.currentDestination?.id != R.id.updatePhoneNumberFragment }

        assertEquals(rule.context.getString(R.string.phoneNumberUpdatedToast), ShadowToast.getTextOfLatestToast())
        // The account is looked up on the backend by its email, not by id.
        assertEquals("5550123456", rule.backend.accounts.values.first { it.email == "ada@example.com" }.mobile)
    }

    @Test
    fun thePrefilledNumberCanBeRetypedAndSaveSitsBelowIt() {
        open("5550100000")

        // hasSetTextAction alone picks the field, so the form must have exactly one editable node;
        // a second would make the single-node lookup fail.
        val field = compose.onNode(hasSetTextAction())
        field.assert(hasText("5550100000"))
        // Cleared first because performTextInput would add to the prefilled text, leaving both
        // numbers in the field.
        field.performTextClearance()
        field.performTextInput("5550123456")
        field.assert(hasText("5550123456"))
        val save = compose.onNodeWithText(rule.context.getString(R.string.saveButtonLabel)).getUnclippedBoundsInRoot()
        val fieldBounds = field.getUnclippedBoundsInRoot()
        // top >= bottom means the save button starts at or below the field's lower edge.
        assertTrue("$save over $fieldBounds", save.top >= fieldBounds.bottom)
    }

    @Test
    fun thePrefilledNumberIsSavedUnedited() {
        val host = open("5550100000")
        // Sleeps before the click, as the first test does before its input.
        Thread.sleep(500)
        compose.onNodeWithText(rule.context.getString(R.string.saveButtonLabel)).performClick()
        idleUntil(20) { host.navController.currentDestination?.id != R.id.updatePhoneNumberFragment }

        // The prefilled number reaches the backend with no edit made.
        assertEquals("5550100000", rule.backend.accounts.values.first { it.email == "ada@example.com" }.mobile)
    }

}
