/*
 * Opens ZoneActivity with a payments deep link while signed out and checks that it lands on the
 * sign-in method selection, and that the selection's second button leads to email/password
 * sign-in. Each step idles the main looper before it reads the current destination, because
 * navigation commits on that looper.
 */
package io.mitavik.authflow.selection

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule

/** A screen that needs an account, opened signed out, sends the user to the sign-in method selection. */
@RunWith(RobolectricTestRunner::class)
class SignedOutRedirectTest {
    /**
     * No session exists, so the payments link cannot open its own screen and must redirect.
     */
    @get:Rule val stand = ManageBackendRule(signedIn = false)

    @Test
    fun paymentsSignedOutGoToTheSignInChoiceThenToSignIn() {
        val activity = Robolectric.buildActivity(ZoneActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("app://payments.example/list?paymentMode=2"), stand.context, ZoneActivity::class.java)
        ).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        shadowOf(Looper.getMainLooper()).idle()
        // The intent's payments link was handled during setup and idle, with no navigate call from
        // the test.
        assertEquals(R.id.authSelection, nav.currentDestination?.id)

        // second_button on the selection screen is expected to open the email/password login
        // destination.
        activity.findViewById<View>(R.id.second_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.oauthloginFragment, nav.currentDestination?.id)
    }
}
