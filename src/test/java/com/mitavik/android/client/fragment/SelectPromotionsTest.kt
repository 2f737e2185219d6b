/*
 * Checks the promotion picker with a signed-in account that has one code. Setup must run in this
 * order: fetch a password-grant token from the backend's token endpoint, store it in
 * NetworkConfigProvider, add a code through the session Retrofit client and load the user's
 * values. Only after that are ZoneActivity and selectPromotions opened. The list is then laid out
 * by hand so its first row exists. Toggling that row's CheckBox twice shows the effect on the
 * activity-scoped ParkViewModel.
 */
package com.mitavik.android.client.fragment

import android.Manifest
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.client.api.PromotionCodeRequest
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import io.mitavik.api.config.AccessToken
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.repo.identity.IdentityRepo
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule

/** The promotion picker lists the account's codes from the stand-in; checking one selects it for the session, unchecking drops it. */
@RunWith(RobolectricTestRunner::class)
class SelectPromotionsTest {
    /**
     * Built without signing in because the test signs in by hand with the password grant below.
     */
    @get:Rule val stand = ManageBackendRule(signedIn = false)

    private fun idleUntil(what: String, condition: () -> Boolean) = check(standin.idleUntil(stepMs = 200, condition = condition)) { "not reached: $what" }

    @Test
    fun checkedPromotionIsSelected() {
        // Ada signs in with the password grant, as the app's sign-in does.
        val form = FormBody.Builder().add("grant_type", "password").add("client_id", "app_password_cred")
            .add("username", "ada@example.com").add("password", "Lovelace#1").build()
        // use closes the response after its body is read into a JSONObject.
        val tokens = OkHttpClient().newCall(Request.Builder().url(stand.backend.authUrl + "/connect/token").post(form).build())
            .execute().use { JSONObject(it.body!!.string()) }
        val config = NetworkConfigProvider.getInstance(stand.context)
        // expires_in is in seconds and the expiry in milliseconds, so an expires_in of 3600
        // becomes now plus 3,600,000.
        config.accessToken = AccessToken(tokens.getString("access_token"), System.currentTimeMillis() + tokens.getLong("expires_in") * 1000, true)
        config.refreshToken = tokens.getString("refresh_token")
        // runBlocking waits for the code to be added to the account before the picker is opened,
        // so the picker's list already has it.
        runBlocking {
            DefaultNetworkModule.createSessionClient(stand.context).create(MitaVikInterface::class.java)
                .addPromotion(PromotionCodeRequest().apply { promoCode = "WELCOME5" })
        }
        runBlocking { IdentityRepo.create(stand.context).fetchUserValues() }
        shadowOf(stand.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java, Intent(stand.context, ZoneActivity::class.java)).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        idleUntil("the start") { host.navController.currentDestination?.id == R.id.onDemandMapFragment }
        host.navController.navigate(R.id.selectPromotions)
        // The as? cast lets the wait keep polling while another fragment is still primary, instead
        // of throwing.
        idleUntil("the picker") { (host.childFragmentManager.primaryNavigationFragment as? SelectPromotions)?.view != null }
        val list = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(R.id.item_list)
        // One item, the code added above.
        idleUntil("the codes") { list.adapter?.itemCount == 1 }
        // RecyclerView creates its row views only on layout, so it is measured at exactly 1080
        // wide and at most 1920 high, then laid out, before getChildAt(0) is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        val check = list.getChildAt(0).findViewById<CheckBox>(R.id.check_box)
        // Scoped to the activity, so this is the same ParkViewModel instance the activity's
        // fragments get from that scope.
        val parkModel = ViewModelProvider(activity)[ParkViewModel::class.java]

        // One click selects the code and a second click drops it, so the list goes from
        // ["WELCOME5"] to empty.
        check.performClick()
        assertEquals(listOf("WELCOME5"), parkModel.getPromotionCodes().map { it.promoCode })
        check.performClick()
        assertEquals(emptyList<String>(), parkModel.getPromotionCodes().map { it.promoCode })
    }
}
