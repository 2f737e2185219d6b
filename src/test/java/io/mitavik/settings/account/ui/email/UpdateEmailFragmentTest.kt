/*
 * Drives the legacy update-email form inside ZoneActivity's nav host. openForm signs in, starts
 * the activity, opens the account overview by its deep link, then navigates to the email form with
 * the current address as its argument. Each test sets the email field, clicks save and waits until
 * the nav controller leaves the form, then expects the account overview. The second test first
 * pushes another screen and pops it, so the save runs on the form's recreated view.
 */
package io.mitavik.settings.account.ui.email

import android.net.Uri
import android.os.Looper
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.settings.account.ui.overview.AccountOverviewDirections
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule
import standin.idleUntil

/** Update email (legacy form), opened from the account settings overview of ZoneActivity's nav graph, signed in. */
@RunWith(RobolectricTestRunner::class)
class UpdateEmailFragmentTest {
    @get:Rule val rule = ManageBackendRule(signedIn = false)

    /** Signed in, ZoneActivity started, the account overview, then its update email form. */
    private fun openForm(): NavHostFragment {
        // Sign-in comes before the activity is built, so the activity starts with a session.
        rule.signInWithSso()
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        standin.awaitStart(host)
        host.navController.navigate(Uri.parse("app://settings.account.example"))
        // Each navigate is followed by idling the main looper, so its fragment transaction runs
        // before the next navigation or lookup.
        shadowOf(Looper.getMainLooper()).idle()
        // The argument prefills the field, which the first test checks shows as given.
        host.navController.navigate(AccountOverviewDirections.actionToUpdateEmail("ada@example.com"))
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    @Test
    fun newEmailIsSavedOnTheAccountAndTheScreenCloses() {
        val host = openForm()
        assertEquals(R.id.updateEmailFragment, host.navController.currentDestination?.id)

        // primaryNavigationFragment is the current destination's fragment; the !! fails at once if
        // none is set.
        val view = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        val field = view.findViewById<EditText>(R.id.email_input)
        assertEquals("ada@example.com", field.text.toString())
        field.setText("ada.lovelace@example.com")
        view.findViewById<android.view.View>(R.id.save_button).performClick()
        // Saving goes over the network, so the test waits for the destination to change rather
        // than idling once.
        idleUntil(20) { host.navController.currentDestination?.id != R.id.updateEmailFragment }

        assertEquals(R.id.accountSettings, host.navController.currentDestination?.id)
        // Reads account 1001 on the backend, so the check proves the save reached the server and
        // not just the screen.
        assertEquals("ada.lovelace@example.com", rule.backend.accounts.getValue(1001).email)
    }

    @Test
    fun backFromAnotherScreenTheSaveClosesOnlyThisScreen() {
        val host = openForm()
        // Another screen on top and back: the form's view is made again.
        host.navController.navigate(R.id.contactUsFragment)
        shadowOf(Looper.getMainLooper()).idle()
        host.navController.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()

        // The view is looked up again after the pop, because the one from before the other screen
        // was replaced.
        val view = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        view.findViewById<EditText>(R.id.email_input).setText("ada.lovelace@example.com")
        view.findViewById<android.view.View>(R.id.save_button).performClick()
        idleUntil(20) { host.navController.currentDestination?.id != R.id.updateEmailFragment }
        // An extra idle runs any navigation still queued after the form closes. A save that popped
        // more than this screen would then show a destination other than the overview.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.accountSettings, host.navController.currentDestination?.id)
    }
}
