/*
 * Checks the host app's route into the SDK. A user signed in through SSO opens the More tab's chat
 * support row, the app fetches a JWT from its own backend, and the app then starts the SDK. The
 * SDK activity loads the company and menus from its support backend. Two JUnit rules run together:
 * ManageBackendRule for the app's backend and SupportRule for the SDK's. The chat feature is
 * chosen by a config override, and the primary network client is pointed at the app backend before
 * the first activity is built.
 */
package co.lorbemex.android

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import co.lorbemex.android.activity.UjetActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mitavik.android.client.MitavikApplication
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.providers.PrimaryRetrofitProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule
import standin.idleUntil
import standin.SupportRule

/** Signed in, the More tab's chat support entry gets the app's JWT, starts the SDK, and its activity shows the stand-in's menus. */
@RunWith(RobolectricTestRunner::class)
class SupportStartTest {
    /**
     * signedIn = false leaves signing in to the test's own signInWithSso call.
     */
    @get:Rule val stand = ManageBackendRule(signedIn = false)
    @get:Rule val sdk = SupportRule()

    @Test
    fun moreMenuSupportEntryOpensTheSdkMenu() {
        stand.signInWithSso()
        val app = stand.context as MitavikApplication
        // The chat feature field is overridden to select the SDK, which the More tab's chat
        // support row depends on.
        ConfigBehavior.setStringOverride(StringFields.CHAT_FEATURE, "ujet")
        shadowOf(app as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)

        // The JWT endpoint lives on the primary host (NetworkConfigProvider.primaryURL, a fixed host): its cached client is
        // built on the stand-in, and the app is opened by its map link, which skips the splash's reset of the clients.
        PrimaryRetrofitProvider.run {
            // The base URL gets a trailing slash, which Retrofit requires of a base URL that has a
            // path.
            setRetrofit(buildRetrofit(DefaultNetworkModule.getGson(), DefaultNetworkModule.createOkHttpClient(app), stand.backend.authUrl + "/"))
        }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("app://map.example/ondemand"), app, ZoneActivity::class.java)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java, link).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // The map destination is waited for so the navigation graph is in place before the tab
        // changes.
        check(idleUntil { nav.currentDestination?.id == R.id.onDemandMapFragment }) { "at ${nav.currentDestination}" }
        // Setting selectedItemId switches tabs as a tap on More would.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.moreNavigationFragment
        val title = app.getString(R.string.more_page_chat_support)
        // row() looks only at the RecyclerView's attached children, so a row below the visible
        // area is found only after a scroll.
        fun row() = activity.findViewById<RecyclerView>(R.id.recycler_view)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { hasText(it, title) }
        }
        // Each poll that misses scrolls to the last item and returns false through also. With no
        // adapter, the scroll position is 1 - 1 = 0.
        check(idleUntil { row() != null || false.also { activity.findViewById<RecyclerView>(R.id.recycler_view)?.run { scrollToPosition((adapter?.itemCount ?: 1) - 1) } } }) { "no $title row" }
        row()!!.performClick()

        var started: Intent? = null
        // Each poll takes the next started intent until one is found, then keeps it, because
        // nextStartedActivity removes what it returns.
        check(idleUntil { started = started ?: shadowOf(app as Application).nextStartedActivity; started?.component?.className == UjetActivity::class.java.name }) { "started $started; ${stand.backend.requests.takeLast(5)}" }
        // The app must have asked its backend for the JWT before starting the SDK.
        check(stand.backend.requests.any { it.contains("jwtgenerator/token/generate") }) { "${stand.backend.requests}" }
        val ujet = Robolectric.buildActivity(UjetActivity::class.java, started).setup().get()
        // The entry screen shows the company from the stand-in; Next leads to its menu.
        val next = { ujet.findViewById<View>(R.id.next_button) }
        // The company name and an enabled Next both appear only after the SDK's first calls to its
        // backend. The failure message shows which of these is missing.
        check(idleUntil { hasText(ujet.window.decorView, sdk.support.companyName) && next()?.isEnabled == true }) { "requests ${sdk.support.requests} ${ujet.supportFragmentManager.fragments} ${ujet.findViewById<TextView>(R.id.company_name)?.text} ${next()?.isEnabled} ${ujet.isFinishing}" }
        next()!!.performClick()
        check(idleUntil { hasText(ujet.window.decorView, "Parking sessions") }) { "requests ${sdk.support.requests} ${ujet.supportFragmentManager.fragments}" }
        // The menu text must have come with a GET on menus to the SDK's backend.
        check(sdk.support.requests.any { it.startsWith("GET menus") }) { "requests ${sdk.support.requests}" }
    }

    /**
     * Exact match on any TextView in the tree, unlike the chat tests' substring match.
     */
    private fun hasText(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text?.toString() == text
        is ViewGroup -> (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
        else -> false
    }
}
