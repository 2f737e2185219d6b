package com.mitavik.android.client.fragment.vehicles

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.prefs.PreferencesStore
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.vehicles.VehiclesViewModel
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.vehicles.models.BMWVehicles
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
import standin.texts

/**
 * BMW ConnectedDrive pairing from the vehicle list: Connect BMW → BMW's sign-in page in the web view,
 * whose Allow redirects back with a code → the BMW vehicles → Connect signs in and pairs them on the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class BMWConnectedFragmentTest {
    @get:Rule val stand = ManageBackendRule(email = "alan@example.com", password = "Turing#42")

    private fun idleUntil(what: String, condition: () -> Boolean) = check(standin.idleUntil(stepMs = 200, condition = condition)) { "not reached: $what" }

    private lateinit var host: NavHostFragment
    private val http = OkHttpClient.Builder().followRedirects(false).build()

    /** Opens BMW's sign-in page from the vehicle list's Connect BMW; answers its web view. */
    private fun openSignInPage(): WebView {
        ConfigBehavior.setStringOverride(StringFields.URL_BASE_BMW_API, stand.backend.bmwUrl)
        ConfigBehavior.setFeatureOverride(FeatureFlags.BMW_CONNECT_ENABLED, true)
        // The BMW login sends the account's stored (encrypted) user name and password.
        val keys = KeyStoreUtil(stand.context)
        PreferencesStore(stand.context).prefs.edit()
            .putString("USER_NAME", keys.encrypt("alan@example.com")).putString("PASSWORD", keys.encrypt("Turing#42")).commit()

        val activity = Robolectric.buildActivity(ZoneActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("app://vehicle.example/list?vehicleMode=0"), stand.context, ZoneActivity::class.java)
        ).setup().get()
        host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val connect = { activity.findViewById<Button>(R.id.action_button_3) }
        idleUntil("Connect BMW") { connect()?.text == activity.getString(R.string.connect_bmw) }
        connect().performClick()

        idleUntil("the sign-in page") { host.childFragmentManager.primaryNavigationFragment is BMWConnectedWebViewFragment }
        val web = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<WebView>(R.id.web_view)
        idleUntil("the page loaded") { shadowOf(web).lastLoadedUrl != null }
        return web
    }

    /** The sign-in page's Allow link, as the page's path and query. */
    private fun allowLink(web: WebView): String {
        val page = http.newCall(Request.Builder().url(shadowOf(web).lastLoadedUrl).build()).execute().use { it.body!!.string() }
        return Regex("id=\"allow\" href=\"([^\"]+)\"").find(page)!!.groupValues[1]
    }

    /** Hands [url] to the web view's client as a navigation of the page, as the web view does. */
    private fun navigate(web: WebView, url: String) = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    @Test
    fun bmwVehiclesArePairedThroughTheSignInPage() {
        val web = openSignInPage()
        // The user taps Allow on BMW's page; its redirect is what the web view hands to the app's client.
        val redirect = http.newCall(Request.Builder().url(stand.backend.authUrl + allowLink(web)).build()).execute().use { it.header("Location")!! }
        navigate(web, redirect)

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

    @Test
    fun theCodeRedirectRightAfterTheAllowTapIsExchanged() {
        val web = openSignInPage()
        // Allow is a link of the page: the web view hands over its URL (no code), then, within the second, its redirect.
        val allow = stand.backend.authUrl + allowLink(web)
        navigate(web, allow)
        navigate(web, http.newCall(Request.Builder().url(allow).build()).execute().use { it.header("Location")!! })
        idleUntil("the BMW vehicles") { host.childFragmentManager.primaryNavigationFragment is BMWConnectedFragment }
    }

    @Test
    fun aPlatePickedFromTheTypedPlatesIsTheOneSet() {
        // Alan has a second vehicle, ABC123, listed after his ENIGMA1.
        stand.addVehicle("""{"vrn":"ABC123","state":"GA","country":"US"}""")
        val activity = Robolectric.buildActivity(ZoneActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("app://vehicle.example/list?vehicleMode=0"), stand.context, ZoneActivity::class.java)
        ).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        idleUntil("the vehicle list") { standin.rows(activity.findViewById(R.id.recycler_view_4)).any { it.texts().contains("ABC123") } }
        // The BMW vehicles screen with a vehicle BMW's sign-in brought back without a plate, as its web view hands it over.
        ViewModelProvider(nav.getBackStackEntry(R.id.nav_graph))[VehiclesViewModel::class.java].bmwVehicles =
            arrayListOf(BMWVehicles().apply { model = "330i"; state = "GA" })
        nav.navigate(R.id.bmwConnectedFragment)
        val list = { activity.findViewById<RecyclerView>(R.id.list) }
        val plate = { list()?.findViewById<AutoCompleteTextView>(R.id.firstAutoTextSource) }
        idleUntil("the plates offered") { plate()?.adapter?.count == 2 }

        // Typed "AB", the field offers ABC123 alone, which the user picks.
        plate()!!.setText("AB")
        idleUntil("the typed plates") { plate()!!.adapter.count == 1 }
        plate()!!.showDropDown()
        shadowOf(Looper.getMainLooper()).idle()
        // The tap on the suggestion, in the field's own drop-down.
        (AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }.get(plate()) as ListPopupWindow).performItemClick(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("ABC123", standin.rows(list()).single().findViewById<TextView>(R.id.firstAutoTextSource).text.toString())
    }
}
