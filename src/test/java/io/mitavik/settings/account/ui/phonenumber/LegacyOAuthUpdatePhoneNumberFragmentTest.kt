/*
 * Opens the legacy OAuth phone-number form in ZoneActivity. It goes from the account overview's
 * deep link to the overview's legacy phone action, then saves a number. The test checks that the
 * form starts empty with the current-password field hidden, types a number, clicks save, and waits
 * until navigation leaves the form. It then expects the account overview, and the number stored on
 * the backend's account 1001.
 */
package io.mitavik.settings.account.ui.phonenumber

import android.net.Uri
import android.os.Looper
import android.view.View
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

/** Change phone number in its legacy OAuth form (the overview's route with the new form's flag off), signed in. */
@RunWith(RobolectricTestRunner::class)
class LegacyOAuthUpdatePhoneNumberFragmentTest {
    @get:Rule val rule = ManageBackendRule(signedIn = false)

    @Test
    fun numberIsSavedWithoutAskingThePassword() {
        rule.signInWithSso()
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        standin.awaitStart(host)
        host.navController.navigate(Uri.parse("app://settings.account.example"))
        shadowOf(Looper.getMainLooper()).idle()
        // The argument is the text "null", not a null value; the form still shows an empty field
        // for it, as checked below.
        host.navController.navigate(AccountOverviewDirections.actionToLegacyPhoneNumber("null"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.legacyOAuthUpdatePhoneNumberFragment, host.navController.currentDestination?.id)

        val view = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        val number = view.findViewById<EditText>(R.id.phone_number_input)
        assertEquals("", number.text.toString())
        // GONE, not just empty, so the password field takes no space and can't be filled in.
        assertEquals(View.GONE, view.findViewById<View>(R.id.password_current_layout).visibility)
        number.setText("5550199")
        view.findViewById<View>(R.id.save_button).performClick()
        // Save goes over the network, so the test waits for the destination to change instead of
        // idling once.
        idleUntil(20) { host.navController.currentDestination?.id != R.id.legacyOAuthUpdatePhoneNumberFragment }

        assertEquals(R.id.accountSettings, host.navController.currentDestination?.id)
        assertEquals("5550199", rule.backend.accounts.getValue(1001).mobile)
    }
}
