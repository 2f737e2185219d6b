/*
 * Each test starts a fresh MitavikBackend and points the app's base and auth URL overrides at it
 * through ConfigBehavior. It marks the device online with internet capability and clears
 * DefaultNetworkModule's caches, so clients are built against these URLs. Tests call UserInterface
 * through the session Retrofit client: Basic-auth login, account lookup with the stored token, 401
 * on a wrong password. Two more cover an expired bearer token: refreshed and retried when a
 * sessionStore is set, returned to the caller as 401 when it is not. Token grants go straight to
 * /connect/token on a separate plain OkHttpClient.
 */
package io.mitavik.api.providers

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import app.auth2.TokenRefresher
import io.mitavik.api.config.AccessToken
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.configdata.models.StringFields
import io.mitavik.configdata.providers.SharedPreferencesConfigProvider
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.user.wire.interfaces.UserInterface
import io.mitavik.repo.user.wire.models.AuthRequestRequestWT
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import retrofit2.HttpException
import standin.backend.MitavikBackend
import java.util.Base64

/**
 * The app's network stack (DefaultNetworkModule's OkHttp client and Retrofit clients with their
 * interceptors and BearerTokenAuthenticator) against the backend stand-in, which the app's own
 * configuration (ConfigBehavior local overrides of the base URLs) points at.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkModuleBackendTest {
    private lateinit var backend: MitavikBackend
    private lateinit var context: Context

    @Before
    fun setUp() {
        context = ApplicationProvider.getApplicationContext()
        backend = MitavikBackend.start()
        // Overrides are written after MitavikBackend.start() so they carry this run's backend
        // URLs.
        ConfigBehavior.addProvider(
            SharedPreferencesConfigProvider(context.getSharedPreferences("config_overrides", Context.MODE_PRIVATE))
        )
        ConfigBehavior.setStringOverride(StringFields.URL_BASE_API, backend.phxxUrl)
        ConfigBehavior.setStringOverride(StringFields.URL_AUTH_API, backend.authUrl)
        // The device is online, with internet access.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The capability set built here replaces the active network's; the sign-up test clears it
        // the same way to take the device offline.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Reset after the overrides, so no client cached with earlier URLs is reused.
        DefaultNetworkModule.resetCaches()
    }

    @After
    fun tearDown() {
        // NetworkConfigProvider's instance outlives the test, so its session is ended here, and
        // sessionStore is nulled because tests assign their own.
        NetworkConfigProvider.getInstance(context).logout()
        DefaultNetworkModule.sessionStore = null
        DefaultNetworkModule.resetCaches()
        backend.stop()
    }

    /**
     * Built on each call, so a client created after a sessionStore change and resetCaches reflects
     * that change.
     */
    private fun userInterface() = DefaultNetworkModule.createSessionClient(context).create(UserInterface::class.java)

    private fun basic(email: String, password: String) =
        hashMapOf("Authorization" to "Basic " + Base64.getEncoder().encodeToString("$email:$password".toByteArray()))

    @Test
    fun signsInWithLegacyTokenAndReadsAccountThroughHeaderInterceptors() = runBlocking {
        val api = userInterface()
        val login = api.login(basic("ada@example.com", "Lovelace#1"), AuthRequestRequestWT("app", "1.0", "all"))
        assertEquals(1001, login.userId)

        // AuthHeadersInterceptor sends the stored PM token; the stand-in answers for that account.
        NetworkConfigProvider.getInstance(context).pmAuthToken = login.token!!
        val identity = api.getAccountIdentification()
        assertEquals("ada@example.com", identity.userProfile.email)
        assertEquals(1, identity.currentMembershipTypeId)
    }

    @Test
    fun wrongPasswordIsRefused() = runBlocking {
        try {
            userInterface().login(basic("ada@example.com", "wrong"), AuthRequestRequestWT("app", "1.0", "all"))
            fail("a wrong password must be refused")
        } catch (e: HttpException) {
            assertEquals(401, e.code())
        }
    }

    @Test
    fun expiredBearerTokenIsRefreshedOn401AndTheCallRetried() = runBlocking {
        val config = NetworkConfigProvider.getInstance(context)
        val tokens = passwordGrant("alan@example.com", "Turing#42")
        // AccessToken gets 0L and true as passed; it is expireAccessTokens on the backend that
        // makes this token refused, and that 401 starts the refresh.
        config.accessToken = AccessToken(tokens.getString("access_token"), 0L, true)
        config.refreshToken = tokens.getString("refresh_token")
        backend.expireAccessTokens()

        // The session store the authenticator asks for a new token: a refresh-token grant.
        DefaultNetworkModule.sessionStore = TokenRefresher { old ->
            assertEquals(config.accessToken!!.token, old)
            // Stores the new token pair in config and returns the access token string, which the
            // authenticator then sends on the retried identify call.
            val refreshed = refreshGrant(config.refreshToken!!)
            config.accessToken = AccessToken(refreshed.getString("access_token"), 0L, true)
            config.refreshToken = refreshed.getString("refresh_token")
            config.accessToken!!.token
        }
        // Reset again after setting the store, so the client built next is created with it in
        // place.
        DefaultNetworkModule.resetCaches()

        val identity = userInterface().getAccountIdentification()
        assertEquals("alan@example.com", identity.userProfile.email)
        // Counting exact matches: 1 would mean no retry happened, more than 2 repeated refreshes.
        val identifyCalls = backend.requests.count { it == "GET /lotpayapi/account/identify" }
        assertEquals(2, identifyCalls) // 401, then the retry with the refreshed token
        assertTrue(backend.requests.contains("POST /connect/token"))
    }

    @Test
    fun withoutSessionStoreA401IsReturnedToTheCaller() = runBlocking {
        DefaultNetworkModule.sessionStore = null // the Application set the app's own
        val config = NetworkConfigProvider.getInstance(context)
        config.accessToken = AccessToken(passwordGrant("alan@example.com", "Turing#42").getString("access_token"), 0L, true)
        backend.expireAccessTokens()
        try {
            userInterface().getAccountIdentification()
            fail("an expired token must get 401")
        } catch (e: HttpException) {
            assertEquals(401, e.code())
        }
    }

    /**
     * A bare client without the app's interceptors or authenticator, used only for token grants.
     */
    private val plain = OkHttpClient()

    private fun passwordGrant(user: String, password: String) = tokenCall(
        FormBody.Builder().add("grant_type", "password").add("client_id", "app_password_cred")
            .add("username", user).add("password", password).build()
    )

    private fun refreshGrant(refreshToken: String) = tokenCall(
        FormBody.Builder().add("grant_type", "refresh_token").add("client_id", "app_password_cred")
            .add("refresh_token", refreshToken).build()
    )

    /**
     * Runs the call synchronously and parses the body as JSON; use closes the response even though
     * the block returns early.
     */
    private fun tokenCall(form: FormBody): JSONObject {
        val request = Request.Builder().url(backend.authUrl + "/connect/token").post(form).build()
        plain.newCall(request).execute().use { return JSONObject(it.body!!.string()) }
    }
}
