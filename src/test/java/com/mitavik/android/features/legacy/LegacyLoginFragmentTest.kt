package com.mitavik.android.features.legacy

import android.Manifest
import android.app.Application
import androidx.navigation.fragment.NavHostFragment
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.repo.user.shared.utils.UserAuthDataVault
import io.mitavik.utils.extensions.UserSharedPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule
import standin.idleUntil

/** Starts ZoneActivity signed in with only a legacy PM token (location granted) and waits for the map; answers the destination reached. */
fun ManageBackendRule.startAsLegacyUser(): Int? {
    shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
    val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    assertEquals(R.id.legacyUserFragment, nav.currentDestination?.id)
    idleUntil { nav.currentDestination?.id == R.id.onDemandMapFragment }
    return nav.currentDestination?.id
}

/** A user with only a legacy PM token and stored credentials: the legacy login screen moves the account to SSO, then the start goes on to the map. */
@RunWith(RobolectricTestRunner::class)
class LegacyLoginFragmentTest {
    @get:Rule val stand = ManageBackendRule(signedIn = true)

    @Test
    fun storedCredentialsMoveTheAccountToSsoAndReachTheMap() {
        UserAuthDataVault(stand.context, stand.context.UserSharedPrefs).setUsernameAndPassword("ada@example.com", "Lovelace#1")
        assertEquals(R.id.onDemandMapFragment, stand.startAsLegacyUser())
        val config = NetworkConfigProvider.getInstance(stand.context)
        assertTrue(config.pmAuthToken.isBlank())
        assertNotNull(config.accessToken)
    }
}
