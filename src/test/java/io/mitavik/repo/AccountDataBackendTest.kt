/*
 * Signs in through UserRepo.create against a MitavikBackend started for each test. The app's
 * config is overridden to point its base and auth URLs at that backend, and Robolectric's
 * connectivity reports an internet-capable network. setUp registers the SharedPreferences provider
 * before writing the overrides it holds, and it resets DefaultNetworkModule last so the new URLs
 * take effect. tearDown logs out and resets again before stopping the backend. The second test
 * starts another backend and checks that sign-in follows the moved auth URL.
 */
package io.mitavik.repo

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.configdata.models.StringFields
import io.mitavik.configdata.providers.SharedPreferencesConfigProvider
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.user.UserRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.backend.MitavikBackend

/**
 * Sign-in through the user repository as the app builds it (UserRepo.create), against the backend
 * stand-in. (Billing methods and vehicles: PaymentsViewModelBackendTest, VehiclesViewModelBackendTest.)
 */
@RunWith(RobolectricTestRunner::class)
class AccountDataBackendTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so no requests carry over between tests.
     */
    private lateinit var backend: MitavikBackend
    private lateinit var context: Context

    @Before
    fun setUp() {
        context = ApplicationProvider.getApplicationContext()
        backend = MitavikBackend.start()
        ConfigBehavior.addProvider(
            SharedPreferencesConfigProvider(context.getSharedPreferences("config_overrides", Context.MODE_PRIVATE))
        )
        ConfigBehavior.setStringOverride(StringFields.URL_BASE_API, backend.phxxUrl)
        ConfigBehavior.setStringOverride(StringFields.URL_AUTH_API, backend.authUrl)
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Gives the active network NET_CAPABILITY_INTERNET, so connectivity checks see the device
        // as online.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Cleared after the overrides, so whatever DefaultNetworkModule cached does not keep the
        // previous URLs.
        DefaultNetworkModule.resetCaches()
    }

    @After
    fun tearDown() {
        // Logging out before the reset and stop leaves the next test signed out.
        NetworkConfigProvider.getInstance(context).logout()
        DefaultNetworkModule.resetCaches()
        backend.stop()
    }

    // Off the main thread, as the app's login flow runs it (flowOn IO): Room refuses main-thread writes.
    private fun signIn(email: String, password: String) = runBlocking(Dispatchers.IO) {
        UserRepo.create(context).credentialOAuthLoginResult(email, password)
    }

    @Test
    fun signsInThroughUserRepoAndRefusesAWrongPassword() {
        val account = signIn("ada@example.com", "Lovelace#1").success
        assertEquals("ada@example.com", account?.email)
        // 1001 is the id the backend returns for this account; the moved backend returns the same
        // one.
        assertEquals(1001, account?.userId)

        val refused = signIn("ada@example.com", "wrong")
        assertNull(refused.success)
        assertNotNull(refused.error)
    }

    @Test
    fun afterAResetSignInGoesToTheNewAuthUrl() {
        assertNotNull(signIn("ada@example.com", "Lovelace#1").success)
        // The hosts move (as the URL switcher moves them) and the caches are reset.
        val moved = MitavikBackend.start()
        try {
            ConfigBehavior.setStringOverride(StringFields.URL_BASE_API, moved.phxxUrl)
            ConfigBehavior.setStringOverride(StringFields.URL_AUTH_API, moved.authUrl)
            DefaultNetworkModule.resetCaches()
            // Counted after the move and before the second sign-in, so the equality below shows no
            // token request went to the old host.
            val oldHostSignIns = backend.requests.count { it == "POST /connect/token" }

            assertEquals(1001, signIn("ada@example.com", "Lovelace#1").success?.userId)
            assertTrue(moved.requests.contains("POST /connect/token"))
            assertEquals(oldHostSignIns, backend.requests.count { it == "POST /connect/token" })
        } finally {
            // Stops the second backend even when an assertion fails; the first is stopped in
            // tearDown.
            moved.stop()
        }
    }
}
