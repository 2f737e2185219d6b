package io.mitavik.authflow.account.create

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.authflow.databinding.OauthCreateAccountFragmentBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule
import standin.idleUntil

/** The sign-up screen, opened from ZoneActivity's nav graph by its deep link, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OAuthCreateAccountFragmentTest {
    @get:Rule val rule = ManageBackendRule(signedIn = false)

    private lateinit var host: NavHostFragment

    private fun open(): OauthCreateAccountFragmentBinding {
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        standin.awaitStart(host)
        host.navController.navigate(android.net.Uri.parse("app://entry.example/auth/account/create"))
        shadowOf(Looper.getMainLooper()).idle()
        return (host.childFragmentManager.primaryNavigationFragment as OAuthCreateAccountFragment).binding
    }

    @Test
    fun newEmailCreatesTheAccountAndSignsIn() {
        val b = open()
        b.userTextinputedittext.setText(" grace@example.com ")
        b.passwordTextinputedittext.setText("Grace#Hopper1")
        b.loadingButton.performClick()
        idleUntil(20) { NetworkConfigProvider.getInstance(rule.context).accessToken != null }
        assertNotNull(NetworkConfigProvider.getInstance(rule.context).accessToken)
        assertEquals(1, rule.backend.requests.count { it.contains("registration/client") })
    }

    @Test
    fun weakPasswordIsCaughtAndTakenEmailOpensTheSheet() {
        val b = open()
        b.userTextinputedittext.setText("ada@example.com")
        b.passwordTextinputedittext.setText("short")
        b.loadingButton.performClick()
        idleUntil(20) { b.passwordTextinputlayout.error != null }
        assertNotNull(b.passwordTextinputlayout.error)
        assertEquals(0, rule.backend.requests.count { it.contains("registration/client") })

        b.passwordTextinputedittext.setText("Lovelace#1x")
        b.loadingButton.performClick()
        idleUntil(20) { host.navController.currentDestination?.id == R.id.accountAlreadyExist }
        assertEquals(R.id.accountAlreadyExist, host.navController.currentDestination?.id)
        assertNull(NetworkConfigProvider.getInstance(rule.context).accessToken)
        val sheet = host.childFragmentManager.fragments.filterIsInstance<io.mitavik.authflow.account.exist.AccountAlreadyExistDialogFragment>().single()
        // from sign-up the sheet does not offer the sign-in screen; its button closes it
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.try_alternative_login_button).visibility)
        sheet.requireView().findViewById<View>(R.id.first_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.accountCreate, host.navController.currentDestination?.id)
    }
}
