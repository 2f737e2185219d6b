/*
 * Drives the compose change-password screen in ZoneActivity. open signs in, navigates by an
 * UpdatePasswordLinks deep link, and waits until the new-password field is in the semantics tree;
 * type clears the editable node under a tagged field and enters text. One test submits a wrong and
 * then the right current password, checking the toast and the backend's password. It then reopens
 * the screen and collects its identity manager's auth results to check the saved credentials are
 * offered back. Another opens with a token the backend has issued and finds no current-password
 * field; the last compares the button's bounds with the last field's.
 */
package io.mitavik.updatepassword.ui

import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.navigation.fragment.NavHostFragment
import androidx.lifecycle.lifecycleScope
import app.auth.AuthResult
import app.deeplink.UpdatePasswordLinks
import kotlinx.coroutines.launch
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

/** Change password (the compose screen), opened by its deep link in ZoneActivity's nav graph, signed in. */
@RunWith(RobolectricTestRunner::class)
class UpdatePasswordFragmentTest {
    @get:Rule val rule = ManageBackendRule(signedIn = false)
    @get:Rule val compose = createEmptyComposeRule()

    private fun open(link: Uri): NavHostFragment {
        rule.signInWithSso()
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        standin.awaitStart(host)
        host.navController.navigate(link)
        shadowOf(Looper.getMainLooper()).idle()
        // Fails early if the link opened any other destination.
        assertEquals(R.id.updatePasswordFragment, host.navController.currentDestination?.id)
        // The screen is compose, so the tagged field in the semantics tree is what shows the
        // content is drawn.
        idleUntil(20) { compose.onAllNodesWithTag("newPasswordTextField").fetchSemanticsNodes().isNotEmpty() }
        return host
    }

    private fun type(tag: String, text: String) {
        // The tag is on an ancestor of the editable node, so the match joins hasSetTextAction with
        // hasAnyAncestor.
        val field = compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag(tag)))
        // Cleared first, so typing into the same field a second time, as submit does below,
        // replaces the text instead of adding to it.
        field.performTextClearance()
        field.performTextInput(text)
    }

    @Test
    fun currentPasswordIsCheckedByTheServerAndTheNewOneSaved() {
        val host = open(UpdatePasswordLinks.updatePassword(token = null))
        fun submit(current: String, new: String) {
            type("currentPasswordTextField", current)
            type("newPasswordTextField", new)
            type("confirmPasswordTextField", new)
            compose.onNodeWithText(rule.context.getString(R.string.password_update)).performClick()
        }

        // A wrong current password is refused by the server, whose message is shown.
        submit("Wrong#123", "Babbage#22")
        // Waits for any toast, then checks that it carries the server's text.
        idleUntil(20) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The current password is not correct", ShadowToast.getTextOfLatestToast())
        assertEquals("Lovelace#1", rule.backend.accounts.getValue(1001).password)

        submit("Lovelace#1", "Babbage#22")
        // Waits on the stored password itself, as proof that the save reached the backend.
        idleUntil(20) { rule.backend.accounts.getValue(1001).password == "Babbage#22" }
        assertEquals("Babbage#22", rule.backend.accounts.getValue(1001).password)
        // Once the credentials are saved the screen closes.
        idleUntil(20) { host.navController.currentDestination?.id != R.id.updatePasswordFragment }
        // The screen (an IdentityFragment) saved the new credentials; its One Tap prompt offers them back.
        host.navController.navigate(UpdatePasswordLinks.updatePassword(token = null))
        // The first screen closed itself, so the screen is opened again, and the new instance is
        // the one asked for the prompt.
        shadowOf(Looper.getMainLooper()).idle()
        val screen = host.childFragmentManager.primaryNavigationFragment as UpdatePasswordFragment
        var offered: AuthResult? = null
        // Collection is launched before the prompt is requested, so a result emitted right away
        // already has a collector; offered keeps the last result seen.
        screen.lifecycleScope.launch { screen.googleIdentityManager.authResults().collect { offered = it } }
        screen.requestPasswordPrompt()
        // Only a password result ends the wait; other AuthResult kinds keep it going.
        idleUntil(20) { offered is AuthResult.SuccessfulPassword }
        assertEquals(AuthResult.SuccessfulPassword("ada@example.com", "Babbage#22"), offered)
    }


    @Test
    fun aLinksTokenCreatesThePasswordWithoutTheCurrentOne() {
        // Registers the token under the email on the backend before the link carrying it opens.
        rule.backend.account.issuedLoginTokens["ada@example.com"] = "magic-7f3a"
        open(UpdatePasswordLinks.updatePassword(token = "magic-7f3a"))
        // With a token, the current-password field is not shown at all.
        compose.onNodeWithTag("currentPasswordTextField").assertDoesNotExist()
        type("newPasswordTextField", "Hopper#1906")
        type("confirmPasswordTextField", "Hopper#1906")
        compose.onNodeWithText(rule.context.getString(R.string.password_update)).performClick()
        idleUntil(20) { rule.backend.accounts.getValue(1001).password == "Hopper#1906" }
        assertEquals("Hopper#1906", rule.backend.accounts.getValue(1001).password)
    }

    @Test
    fun theUpdateButtonLeavesTheFieldsFree() {
        open(UpdatePasswordLinks.updatePassword(token = null))
        val button = compose.onNodeWithText(rule.context.getString(R.string.password_update)).getUnclippedBoundsInRoot()
        val lastField = compose.onNodeWithTag("confirmPasswordTextField").getUnclippedBoundsInRoot()
        // top >= bottom means the button starts at or below the field's lower edge; a field ending
        // at 400 with a button at 390 would fail.
        assertTrue("$button over $lastField", button.top >= lastField.bottom)
    }
}
