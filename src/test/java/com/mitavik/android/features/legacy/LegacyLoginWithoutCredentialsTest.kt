package com.mitavik.android.features.legacy

import android.widget.TextView
import com.mitavik.android.client.R
import io.mitavik.api.config.NetworkConfigProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.ManageBackendRule

/** Without stored credentials the move to SSO is refused: the error is shown, the user signed out and sent to the map. */
@RunWith(RobolectricTestRunner::class)
class LegacyLoginWithoutCredentialsTest {
    @get:Rule val stand = ManageBackendRule(signedIn = true)

    @Test
    fun refusedMoveShowsTheErrorAndSignsOut() {
        assertEquals(R.id.onDemandMapFragment, stand.startAsLegacyUser())
        assertEquals("Bad Request", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertFalse(NetworkConfigProvider.getInstance(stand.context).isLoggedIn())
    }
}
