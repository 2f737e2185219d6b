/*
 * Follows magic-link sign-in from the request to the session. The test posts sendLoginToken to the
 * backend over plain OkHttp and stores the returned device token in the config, as the
 * forgot-password screen would. It then takes the login token the backend mailed. Next it grants
 * location and opens ZoneActivity with a link carrying that token, and polls until an access token
 * is stored. Finally it checks that the map is showing and that the backend no longer holds the
 * mailed token.
 */
package io.mitavik.forgotpassword

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.navigation.fragment.NavHostFragment
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule
import standin.idleUntil

/** Magic-link login: the link from the mail opens ZoneActivity, whose map screen exchanges its login token for a session. */
@RunWith(RobolectricTestRunner::class)
class MagicLinkLoginTest {
    @get:Rule val stand = ManageBackendRule(signedIn = false)

    @Test
    fun mailedLinkSignsInOnTheMap() {
        // the link was asked for on this device (the forgot password screen): the device token is kept in the config
        val ask = Request.Builder().url(stand.backend.authUrl + "/emailverification/email/sendLoginToken")
            .post("""{"email_address":"ada@example.com","source":"app"}""".toRequestBody("application/json".toMediaType())).build()
        // The body is read once inside use, which closes the response afterwards.
        val deviceToken = OkHttpClient().newCall(ask).execute().use { JSONObject(it.body!!.string()).getString("device_token") }
        // The exchange on the map screen is expected to find this device token in the config.
        ConfigBehavior.setStringOverride(StringFields.FORGOT_PASSWORD_DEVICE_TOKEN, deviceToken)
        // getValue throws when no mail was recorded for the address, so a failed send stops the
        // test here.
        val loginToken = stand.backend.account.sentMagicLinkTokens.getValue("ada@example.com")

        // Location is granted before launch, since the map screen is the expected destination.
        shadowOf(stand.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("app://signin.example/?source=$loginToken"), stand.context, ZoneActivity::class.java)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java, link).setup().get()
        val config = NetworkConfigProvider.getInstance(stand.context)
        // The exchange runs after launch; the loop drives the main looper until a session exists.
        idleUntil { config.accessToken != null }
        assertNotNull(config.accessToken)
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertEquals(R.id.onDemandMapFragment, nav.currentDestination?.id)
        // After the exchange the backend has removed the mailed token from its record.
        assertFalse(stand.backend.account.sentMagicLinkTokens.containsKey("ada@example.com"))
    }
}
