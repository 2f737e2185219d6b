package standin

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import io.mitavik.api.config.AccessToken
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.configdata.models.StringFields
import io.mitavik.configdata.providers.SharedPreferencesConfigProvider
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.user.utils.createUserAuthDataVault
import io.mitavik.repo.user.wire.interfaces.UserInterface
import io.mitavik.repo.user.wire.models.AuthRequestRequestWT
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.backend.MitavikBackend
import java.util.Base64

/**
 * The backend stand-in, the app pointed at it through its configuration (as NetworkModuleBackendTest
 * does) and, when [signedIn], signed in as a seeded account ([email], default Ada) with a legacy PM token.
 */
class ManageBackendRule(
    private val signedIn: Boolean = true,
    private val email: String = "ada@example.com",
    private val password: String = "Lovelace#1",
) : ExternalResource() {
    lateinit var backend: MitavikBackend
    val context: Context get() = ApplicationProvider.getApplicationContext()

    override fun before() {
        backend = MitavikBackend.start()
        ConfigBehavior.addProvider(SharedPreferencesConfigProvider(context.getSharedPreferences("config_overrides", Context.MODE_PRIVATE)))
        ConfigBehavior.setStringOverride(StringFields.URL_BASE_API, backend.phxxUrl)
        ConfigBehavior.setStringOverride(StringFields.URL_AUTH_API, backend.authUrl)
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        DefaultNetworkModule.resetCaches()
        if (!signedIn) return
        val basic = "Basic " + Base64.getEncoder().encodeToString("$email:$password".toByteArray())
        val login = runBlocking {
            DefaultNetworkModule.createSessionClient(context).create(UserInterface::class.java)
                .login(hashMapOf("Authorization" to basic), AuthRequestRequestWT("app", "1.0", "all"))
        }
        NetworkConfigProvider.getInstance(context).pmAuthToken = login.token!!
    }

    override fun after() {
        NetworkConfigProvider.getInstance(context).logout()
        DefaultNetworkModule.resetCaches()
        backend.stop()
    }

    /** Signs [email] in with an SSO (OAuth) session: a user with only a legacy PM token is routed to the legacy login screen. */
    fun signInWithSso(email: String = this.email, password: String = this.password) {
        val form = FormBody.Builder().add("grant_type", "password").add("client_id", "app_password_cred")
            .add("username", email).add("password", password).build()
        val request = Request.Builder().url(backend.authUrl + "/connect/token").post(form).build()
        val tokens = OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
        val config = NetworkConfigProvider.getInstance(context)
        config.accessToken = AccessToken(tokens.getString("access_token"), 0L, true)
        config.refreshToken = tokens.getString("refresh_token")
        // As the credential login stores them (UserRepo.credentialOAuthLoginResult).
        DefaultNetworkModule.createUserAuthDataVault(context).setUsernameAndPassword(email, password)
    }

    /** Adds a vehicle ([json], as the app posts it) to the account signed in by its PM token, through the stand-in's API. */
    fun addVehicle(json: String) {
        val request = Request.Builder().url(backend.phxxUrl + "/account/vehicles")
            .header("PMAuthenticationToken", NetworkConfigProvider.getInstance(context).pmAuthToken)
            .post(json.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().close()
    }

    /** Observes [data] and runs the main looper until it has a value (its block runs on other threads). */
    fun <T> await(data: LiveData<T>): T {
        var value: Any? = NONE
        data.observeForever { value = it }
        val deadline = System.currentTimeMillis() + 30_000
        while (value === NONE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        check(value !== NONE) { "no value within 10 s" }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    private object NONE
}
