/*
 * Checks that Google sign-in from the method selection screen completes against the backend and
 * leaves the auth flow. The feature flag and the OneTapManager account list are set before
 * ZoneActivity is built, so the selection screen and the one-tap step see them from the start.
 * After the click the test polls until no auth graph entry is left on the back stack. It then
 * checks the stored access token and the merged-accounts prompt flag.
 */
package io.mitavik.authflow.selection

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.deeplink.AuthLinks
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.identity.managers.google.OneTapManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule
import standin.idleUntil

/** "Continue with Google" on the sign-in method selection: the device's Google account signs in through the stand-in. */
@RunWith(RobolectricTestRunner::class)
class GoogleSignInTest {
    /**
     * Starts signed out, so the access token checked at the end can only come from the Google
     * sign-in.
     */
    @get:Rule val stand = ManageBackendRule(signedIn = false)

    @Test
    fun googleAccountSignsInAndLeavesTheAuthGraph() {
        // Set before the activity is built, so the selection screen already sees the flag enabled.
        ConfigBehavior.setFeatureOverride(FeatureFlags.GOOGLE_SIGN_IN_ENABLED, true)
        // Gives the one-tap flow a device account to pick.
        OneTapManager.googleAccounts += "alan@example.com"
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        nav.navigate(AuthLinks.authSelection())
        shadowOf(Looper.getMainLooper()).idle()
        val google = activity.findViewById<View>(R.id.continue_with_google_button)
        // The button must be visible before the click; performClick would still fire on a hidden
        // view.
        assertEquals(View.VISIBLE, google.visibility)

        google.performClick()
        // Sign-in finishes asynchronously; the loop drives the main looper until the auth graph
        // has been popped.
        idleUntil { nav.currentBackStack.value.none { it.destination.id == R.id.authGraph } }
        assertFalse(nav.currentBackStack.value.any { it.destination.id == R.id.authGraph })
        assertNotNull(NetworkConfigProvider.getInstance(stand.context).accessToken)
        // alan's first Google sign-in merged the Google identity into his account
        assertEquals("true", ConfigBehavior.getString(StringFields.SHOULD_SHOW_MERGED_ACCOUNTS_PROMPT))
    }
}
