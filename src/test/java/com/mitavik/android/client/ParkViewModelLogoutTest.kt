/*
 * Checks that ParkViewModel.logout clears the local sign-in even when the token-expiry request
 * fails. setUp points the API, auth and BMW base URLs at a MitavikBackend started for each test,
 * and marks the active network as internet-capable. tearDown stops that server. The test signs in
 * through RegistrationRepo and calls logout with a callback that records which branch fired. It
 * then pumps the main looper until that callback arrives or 30 seconds pass.
 */
package com.mitavik.android.client

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.callbacks.ResponseBodyCallback
import com.google.gson.Gson
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.client.api.repo.RegistrationRepo
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.backend.MitavikBackend

/**
 * The activity-scoped ParkViewModel that AppBaseFragment's logout uses: signing out wipes the
 * local sign-in even when the server refuses to expire the token.
 */
@RunWith(RobolectricTestRunner::class)
class ParkViewModelLogoutTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var backend: MitavikBackend

    @Before
    fun setUp() {
        // Clears overrides left by earlier tests before this test's URLs are set.
        ConfigBehavior.clearOverrides()
        backend = MitavikBackend.start()
        ConfigBehavior.setStringOverride(StringFields.URL_BASE_API, backend.phxxUrl)
        ConfigBehavior.setStringOverride(StringFields.URL_AUTH_API, backend.authUrl)
        ConfigBehavior.setStringOverride(StringFields.URL_BASE_BMW_API, backend.bmwUrl)
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // An active network with the INTERNET capability lets connectivity checks report a
        // connection, so requests are attempted.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun logoutSignsOutWhateverTheServerAnswers() {
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val model = ViewModelProvider(activity)[ParkViewModel::class.java]
        val registration = RegistrationRepo(context, DefaultNetworkModule.createConnectivityStatus(context), Gson())
        // runBlocking waits for the sign-in, so the isLoggedIn check below sees it.
        runBlocking { registration.loginExistingUser("ada@example.com", "Lovelace#1") }
        assertTrue(model.isLoggedIn())

        // Stays null until a callback fires; the loop below waits on it.
        var heard: String? = null
        model.logout(object : ResponseBodyCallback {
            override fun onResponseBody(responseBody: ResponseBody?) { heard = "body" }
            override fun onError(errorMessage: String) { heard = "error" }
        })
        // Network work runs off the main thread, so the loop alternates draining the main looper,
        // which runs posted callbacks, with 20 ms sleeps. The 30_000 ms cap allows at most about
        // 1500 rounds.
        val deadline = System.currentTimeMillis() + 30_000
        while (heard == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The stand-in serves no DELETE token, so the server call fails; the sign-in is wiped anyway.
        assertEquals("error", heard)
        // The DELETE was sent, so the error comes from the server's answer, not from logout
        // skipping the call.
        assertTrue(backend.requests.contains("DELETE /lotpayapi/token"))
        assertFalse(model.isLoggedIn())
    }
}
