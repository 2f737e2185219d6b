/*
 * Opens ZoneActivity with an ACTION_VIEW intent, lets the main looper run for two seconds and then
 * navigates to the expanded QR code destination. It passes a code, a lot name and a null colour,
 * and reads both texts back from the fragment's root QRCodeView.
 */
package com.mitavik.android.client.fragment

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.features.sessions.views.QRCodeView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule

/** An upcoming reservation's QR code opened full screen from ZoneActivity's nav graph, with the lot's name. */
@RunWith(RobolectricTestRunner::class)
class ReservationQRCodeExpandedFragmentTest {
    @get:Rule val stand = ManageBackendRule()

    @Test
    fun showsTheCodeWithTheLotName() {
        // The intent carries ACTION_VIEW and a URI, so the activity starts the way a link would
        // open it.
        val activity = Robolectric.buildActivity(ZoneActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("app://vehicle.example/list?vehicleMode=1"), stand.context, ZoneActivity::class.java)
        ).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // The two idle seconds let the activity's start destination settle before this test
        // navigates over it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        // bundleOf accepts the null lotColorHex, which sends the screen a lot with no colour.
        nav.navigate(R.id.reservationQRCodeExpandedFragment, bundleOf("qrCode" to "RES-4711", "lotName" to "North Garage", "lotColorHex" to null))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

        // The cast fails if the destination's root view is not a QRCodeView.
        val view = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!.requireView() as QRCodeView
        assertEquals("RES-4711", view.getQRCodeValueView()?.text.toString())
        assertEquals("North Garage", view.getLotColorView()?.text.toString())
    }
}
