package com.mitavik.android.client.fragment.vehicles

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import androidx.navigation.fragment.NavHostFragment
import app.prefs.PreferencesStore
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import security.KeyStoreUtil
import standin.ManageBackendRule

/**
 * BMW ConnectedDrive pairing from the vehicle list: Connect BMW → BMW's sign-in page in the web view,
 * whose Allow redirects back with a code → the BMW vehicles → Connect signs in and pairs them on the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class BMWConnectedFragmentTest {
    @get:Rule val stand = ManageBackendRule(email = "alan@example.com", password = "Turing#42")

    private fun idleUntil(what: String, condition: () -> Boolean) = check(standin.idleUntil(stepMs = 200, condition = condition)) { "not reached: $what" }

    @Test
    fun bmwVehiclesArePairedThroughTheSignInPage() {
        ConfigBehavior.setStringOverride(StringFields.URL_BASE_BMW_API, stand.backend.bmwUrl)
        ConfigBehavior.setFeatureOverride(FeatureFlags.BMW_CONNECT_ENABLED, true)
        // The BMW login sends the account's stored (encrypted) user name and password.
        val keys = KeyStoreUtil(stand.context)
        PreferencesStore(stand.context).prefs.edit()
            .putString("USER_NAME", keys.encrypt("alan@example.com")).putString("PASSWORD", keys.encrypt("Turing#42")).commit()

        val activity = Robolectric.buildActivity(ZoneActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("app://vehicle.example/list?vehicleMode=0"), stand.context, ZoneActivity::class.java)
        ).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val connect = { activity.findViewById<Button>(R.id.action_button_3) }
        idleUntil("Connect BMW") { connect()?.text == activity.getString(R.string.connect_bmw) }
        connect().performClick()

        idleUntil("the sign-in page") { host.childFragmentManager.primaryNavigationFragment is BMWConnectedWebViewFragment }
        val web = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<WebView>(R.id.web_view)
        idleUntil("the page loaded") { shadowOf(web).lastLoadedUrl != null }
        // The user taps Allow on BMW's page; its redirect is what the web view hands to the app's client.
        val http = OkHttpClient.Builder().followRedirects(false).build()
        val page = http.newCall(Request.Builder().url(shadowOf(web).lastLoadedUrl).build()).execute().use { it.body!!.string() }
        val allow = Regex("id=\"allow\" href=\"([^\"]+)\"").find(page)!!.groupValues[1]
        val redirect = http.newCall(Request.Builder().url(stand.backend.authUrl + allow).build()).execute().use { it.header("Location")!! }
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(redirect)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

        idleUntil("the BMW vehicles") { host.childFragmentManager.primaryNavigationFragment is BMWConnectedFragment }
        val vehicles = host.childFragmentManager.primaryNavigationFragment!!
        idleUntil("the vehicle list") { vehicles.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list)?.adapter?.itemCount == 1 }
        vehicles.requireView().findViewById<Button>(R.id.button).performClick()
        idleUntil("back from pairing") { host.childFragmentManager.primaryNavigationFragment !is BMWConnectedFragment }

        val token = stand.backend.bmw.answer("POST", "/lotpaywebapi/api/auth/connect/token", "", "", null).second as Map<*, *>
        val status = stand.backend.bmw.answer("GET", "/lotpaywebapi/api/registration/connectedservices/status",
            "userId=" + PreferencesStore(stand.context).userId, "", "Bearer " + token["access_token"]).second as Map<*, *>
        assertEquals(true, status["isConnected"])
    }
}
