/*
 * Drives the legacy change-password form in ZoneActivity. openForm signs in, opens the account
 * overview by deep link, and takes the overview's argument-free action to the form. The first test
 * submits a wrong and then the right current password. It reads each outcome from the
 * activity-scoped LoadingViewModel's message and checks the backend's stored password after each
 * submit. The second test checks the errors on two TextInputLayouts: a confirmation mismatch is
 * flagged as the text is set, while reusing the current password is flagged only after submit.
 */
package io.mitavik.settings.account.ui.password

import android.net.Uri
import android.os.Looper
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.loading.LoadingViewModel
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.settings.account.ui.overview.AccountOverviewDirections
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule
import standin.idleUntil

/** Change password (legacy form), opened from the account settings overview of ZoneActivity's nav graph, signed in. */
@RunWith(RobolectricTestRunner::class)
class LegacyUpdatePasswordFragmentTest {
    @get:Rule val rule = ManageBackendRule(signedIn = false)

    /** Signed in, ZoneActivity started, the account overview, then its password form. */
    private fun openForm(): NavHostFragment {
        rule.signInWithSso()
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        standin.awaitStart(host)
        host.navController.navigate(Uri.parse("app://settings.account.example"))
        shadowOf(Looper.getMainLooper()).idle()
        // actionWithoutArguments is the overview action leading to this form, as the first test's
        // destination check confirms.
        host.navController.navigate(AccountOverviewDirections.actionWithoutArguments())
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    @Test
    fun newPasswordIsCheckedAgainstTheCurrentOneAndSaved() {
        val host = openForm()
        assertEquals(R.id.legacyUpdatePasswordFragment, host.navController.currentDestination?.id)
        val view = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        // Requested with the activity as owner, so this is the instance any other activity-scoped
        // request for LoadingViewModel gets; its message carries what the form reports.
        val messages = host.requireActivity().let { ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory(it.application)) }[LoadingViewModel::class.java].getMessage()

        // Sets all three fields and clicks submit; the confirmation always equals the new
        // password, so a mismatch can't be what fails.
        fun submit(current: String, new: String) {
            view.findViewById<EditText>(R.id.current_password).setText(current)
            view.findViewById<EditText>(R.id.password_new).setText(new)
            view.findViewById<EditText>(R.id.password_new_confirmation).setText(new)
            view.findViewById<android.view.View>(R.id.submit_button).performClick()
        }

        // A wrong current password is refused by the server, whose message is shown.
        submit("Wrong#123", "Babbage#22")
        // The message stays null until the server answers.
        idleUntil(20) { messages.value != null }
        // The server's text is shown as given, and the stored password is unchanged.
        assertEquals("The current password is not correct", messages.value)
        assertEquals("Lovelace#1", rule.backend.accounts.getValue(1001).password)

        submit("Lovelace#1", "Babbage#22")
        // Waits for the success text, not for any non-null value, because the message still holds
        // the earlier error and a non-null wait would pass at once.
        idleUntil(20) { messages.value == rule.context.getString(R.string.password_updated) }
        assertEquals(rule.context.getString(R.string.password_updated), messages.value)
        // The backend's password changed, so the second submit reached the server.
        assertEquals("Babbage#22", rule.backend.accounts.getValue(1001).password)
    }

    @Test
    fun fieldErrorsGoOnceTheInputIsFixed() {
        val host = openForm()
        val view = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        // The errors are read from the TextInputLayouts, which hold them, not from the EditTexts.
        val newLayout = view.findViewById<TextInputLayout>(R.id.new_password_layout)
        val confirmationLayout = view.findViewById<TextInputLayout>(R.id.new_password_confirmation_layout)
        // The current password is set first, so only the new and confirmation fields drive the
        // errors below.
        view.findViewById<EditText>(R.id.current_password).setText("Lovelace#1")

        // A confirmation that differs is flagged, and the flag goes once it matches.
        view.findViewById<EditText>(R.id.password_new).setText("Babbage#22")
        // The mismatch error is there as soon as the text is set, with no submit and no idling, so
        // it is checked on each text change.
        view.findViewById<EditText>(R.id.password_new_confirmation).setText("Babbage#23")
        assertEquals(rule.context.getString(R.string.password_mismatch), confirmationLayout.error)
        view.findViewById<EditText>(R.id.password_new_confirmation).setText("Babbage#22")
        // Once the two fields match, error is null, not empty text.
        assertNull(confirmationLayout.error)

        // The current password as the new one is refused on its field; the next submit clears that.
        view.findViewById<EditText>(R.id.password_new).setText("Lovelace#1")
        view.findViewById<EditText>(R.id.password_new_confirmation).setText("Lovelace#1")
        // Unlike the mismatch, this error comes only from a submit, and it is awaited because it
        // follows the click's handling.
        view.findViewById<android.view.View>(R.id.submit_button).performClick()
        idleUntil(20) { newLayout.error != null }
        // A new password equal to the current one puts password_match on the new password's
        // layout.
        assertEquals(rule.context.getString(R.string.password_match), newLayout.error)
        view.findViewById<EditText>(R.id.password_new).setText("Babbage#22")
        view.findViewById<EditText>(R.id.password_new_confirmation).setText("Babbage#22")
        view.findViewById<android.view.View>(R.id.submit_button).performClick()
        // There is no wait before this check, so the error is already gone when performClick
        // returns.
        assertNull(newLayout.error)
    }
}
