package io.mitavik.emailverification.screen

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.fragment.NavHostFragment
import app.deeplink.EmailVerificationLinks
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standin.ManageBackendRule

/** Email verification, opened from ZoneActivity's nav graph by its deep link (inside emailVerificationGraph). */
@RunWith(RobolectricTestRunner::class)
class EmailVerificationFragmentTest {
    @get:Rule val rule = ManageBackendRule(signedIn = false)
    @get:Rule val compose = createEmptyComposeRule()

    /** ZoneActivity started, then the screen opened by its link for ada@example.com. */
    private fun open(): Pair<ActivityController<ZoneActivity>, NavHostFragment> {
        val controller = Robolectric.buildActivity(ZoneActivity::class.java).setup()
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        standin.awaitStart(host)
        host.navController.navigate(EmailVerificationLinks.emailVerification("ada@example.com", 0, existingAccount = true))
        return controller to host
    }

    @Test
    fun aMalformedSixCharacterCodeIsRefusedWithoutARequest() {
        val host = open().second
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.emailVerificationFragment, host.navController.currentDestination?.id)
        assertEquals(R.id.emailVerificationGraph, host.navController.currentDestination?.parent?.id)
        compose.onNodeWithText("ada@example.com").assertExists()

        // actions are dropped until the view model listens (see README, known issues)
        Thread.sleep(500)
        // six characters submit by themselves; a non-numeric code fails the format check (local EV-999)
        compose.onNode(hasSetTextAction()).performTextInput("12a456")
        val expected = rule.context.getString(R.string.error_ev_999)
        standin.idleUntil(stepMs = 20) { compose.onAllNodes(hasText(expected)).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasText(expected)).fetchSemanticsNodes().let { assert(it.isNotEmpty()) { "no EV-999 error shown" } }
    }

    /** The Verify button, once the screen is idle: a five-digit code (not sent by itself) tapped is checked (local EV-999). */
    @Test @Config(qualifiers = "h640dp") // the Verify button below the default screen's edge
    fun verifyTapChecksTheTypedCode() {
        open()
        tapVerifyOn("12345")
    }

    /** A rotation makes the screen's view again (the view model kept): Verify still checks the typed code. */
    @Test @Config(qualifiers = "h640dp")
    fun verifyStillWorksAfterARotation() {
        val controller = open().first
        // the first send answered before the rotation (signed out: the error panel)
        val answered = hasText(rule.context.getString(R.string.generic_error_title))
        check(standin.idleUntil(stepMs = 20) { compose.onAllNodes(answered).fetchSemanticsNodes().isNotEmpty() }) { "the send was not answered" }
        controller.recreate()
        tapVerifyOn("12345")
    }

    private fun tapVerifyOn(code: String) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        compose.onNode(hasSetTextAction()).performTextInput(code)
        val verify = hasText(rule.context.getString(R.string.verify_email_verify_code)) and hasClickAction()
        standin.idleUntil(stepMs = 20) { compose.onAllNodes(verify and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(verify).performClick()
        val expected = rule.context.getString(R.string.error_ev_999)
        standin.idleUntil(stepMs = 20) { compose.onAllNodes(hasText(expected)).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasText(expected)).fetchSemanticsNodes().let { assert(it.isNotEmpty()) { "no EV-999 error shown" } }
    }
}
