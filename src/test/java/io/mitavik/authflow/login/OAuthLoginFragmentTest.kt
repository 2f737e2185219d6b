/*
 * Drives the email/password sign-in fragment through its views with the backend rule started
 * signed out. open builds ZoneActivity, waits for the nav host, navigates by the login deep link
 * and drains the main looper before it casts the primary navigation fragment, so the cast runs
 * only after navigation has settled. Each test types into the binding's fields, clicks the loading
 * button and polls with idleUntil. It then checks the screen, and also the requests the backend
 * recorded or the access token the network config holds.
 */
package io.mitavik.authflow.login

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.deeplink.AuthLinks
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.api.config.NetworkConfigProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule
import standin.idleUntil

/** The email/password sign-in screen, opened from ZoneActivity's nav graph by its deep link, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OAuthLoginFragmentTest {
    /**
     * Signed out, so no access token exists before the first click; the tests rely on it staying
     * null or becoming set.
     */
    @get:Rule val rule = ManageBackendRule(signedIn = false)

    /**
     * Kept from open so the second test can read the nav controller's destination and back stack
     * after sign-in.
     */
    private lateinit var host: NavHostFragment

    private fun open(): OAuthLoginFragment {
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The host is awaited before navigate, so the login destination is pushed onto a started
        // nav graph.
        standin.awaitStart(host)
        host.navController.navigate(AuthLinks.login())
        // Running the queued main-looper work lets the navigation commit, which is what makes
        // primaryNavigationFragment the login fragment for the cast below.
        shadowOf(Looper.getMainLooper()).idle()
        return host.childFragmentManager.primaryNavigationFragment as OAuthLoginFragment
    }

    @Test
    fun emptyFieldIsCaughtAndWrongPasswordIsShown() {
        // First half: the password is left empty, so validation must stop the click before any
        // token request is made.
        val b = open().binding
        b.userTextinputedittext.setText("ada@example.com")
        b.loadingButton.performClick()
        // The field error is set after the click returns, so the test polls until the password
        // layout shows one.
        idleUntil(20) { b.passwordTextinputlayout.error != null }
        assertEquals(b.root.context.getString(R.string.password_invalid), b.passwordTextinputlayout.error.toString())
        assertNull(b.userTextinputlayout.error)
        // Only the password was invalid, so the user field has no error, and no request to
        // connect/token was recorded.
        assertTrue(rule.backend.requests.none { it.contains("connect/token") })

        // Second half: a non-empty wrong password passes the local check, so the request is sent
        // and its failure comes back in the shared error message rather than as a field error.
        b.passwordTextinputedittext.setText("not-her-password")
        b.loadingButton.performClick()
        idleUntil(20) { b.errorMessageView.visibility == View.VISIBLE }
        assertTrue(b.errorMessageView.text.isNotEmpty())
        assertNull(b.passwordTextinputlayout.error)
        // A rejected sign-in must leave no access token in the config.
        assertNull(NetworkConfigProvider.getInstance(rule.context).accessToken)
    }

    @Test
    fun rightPasswordSignsInAndLeavesTheAuthGraph() {
        val b = open().binding
        b.userTextinputedittext.setText("alan@example.com")
        b.passwordTextinputedittext.setText("Turing#42")
        b.loadingButton.performClick()
        // Leaving the login destination is the sign that sign-in finished.
        idleUntil(20) { host.navController.currentDestination?.id != R.id.oauthloginFragment }
        assertNotNull(NetworkConfigProvider.getInstance(rule.context).accessToken)
        // Sign-in pops the whole auth graph, so no auth screen stays on the back stack.
        assertFalse(host.navController.currentBackStack.value.any { it.destination.id == R.id.authGraph })
    }
}
