/*
 * Drives the gated-parking Generate screen end to end under Robolectric. After SSO sign-in and a
 * granted location permission, ZoneActivity starts and reaches the on-demand map, and the test
 * opens the gated parking list and clicks its Generate row. It then waits for the QR image and
 * decodes the drawn bitmap with ZXing to recover the serial. That serial is handed to the
 * backend's session store as a gate read, so the screen's next barcode poll moves navigation to
 * the parking session screen.
 */
package io.mitavik.ondemand.legacy.qrcode

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.navigation.fragment.NavHostFragment
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.client.fragment.gated.GatedParkingCommand
import com.mitavik.android.client.fragment.gated.GatedParkingFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule

/**
 * Gated parking → Generate: the screen shows the account barcode of the stand-in as a QR code and polls it; once a
 * gate has read that code (the user is parked) the next poll opens My parking.
 */
@RunWith(RobolectricTestRunner::class)
class GenerateParkingCodeFragmentTest {
    /**
     * signedIn = false, so the test signs in itself with signInWithSso before the activity is
     * built.
     */
    @get:Rule val stand = ManageBackendRule(signedIn = false)

    companion object {
        @JvmStatic @BeforeClass
        fun dalvik() {
            // Makes System.getProperty("java.vm.name") report Dalvik for the rest of this JVM, set
            // once before any test of the class runs.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @Test
    fun codeShownUntilTheGateReadsIt() {
        stand.signInWithSso()
        // Granted before setup(), so the permission is already in place when the activity and its
        // map start.
        shadowOf(stand.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Wraps the shared wait in check, so a condition never met throws IllegalStateException
        // naming the current destination and every request the backend logged.
        fun idleUntil(condition: () -> Boolean) =
            check(standin.idleUntil(condition = condition)) { "at ${host.navController.currentDestination} after ${stand.backend.requests}" }
        idleUntil { host.navController.currentDestination?.id == R.id.onDemandMapFragment }
        host.navController.navigate(R.id.gatedParkingFragment)
        idleUntil { (host.childFragmentManager.primaryNavigationFragment as? GatedParkingFragment)?.view != null }
        val list = (host.childFragmentManager.primaryNavigationFragment as GatedParkingFragment).binding.list
        // The list is measured and laid out by hand at 1080 by 1920 so its rows exist as children;
        // getChildAt then picks the Generate row by the enum's ordinal, which holds only while
        // rows appear in GatedParkingCommand order.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.getChildAt(GatedParkingCommand.GENERATE.ordinal).performClick()

        // The safe casts give null while another fragment is primary or the image has no drawable
        // yet, so the wait ends only once the QR bitmap is drawn on the Generate screen.
        idleUntil { (host.childFragmentManager.primaryNavigationFragment as? GenerateParkingCodeFragment)?.view?.findViewById<ImageView>(R.id.qr_code_image)?.drawable != null }
        val screen = host.childFragmentManager.primaryNavigationFragment as GenerateParkingCodeFragment
        assertFalse(screen.binding.loadingOverlay.isShown)
        val bitmap = (screen.binding.qrCodeImage.drawable as BitmapDrawable).bitmap
        // The decoded text is the serial the gate read uses below.
        val serial = decode(bitmap)
        assertTrue(stand.backend.requests.toString(), "GET /lotpayapi/account/barcode" in stand.backend.requests)

        // Not parked yet: a poll (every 4 s) keeps the screen.
        standin.idleUntil { stand.backend.requests.count { it == "GET /lotpayapi/account/barcode" } >= 2 }
        // At least two barcode requests means a poll ran while the user was not parked, and the
        // screen is still primary.
        assertTrue(host.childFragmentManager.primaryNavigationFragment is GenerateParkingCodeFragment)

        // The gate of GZ7001 reads the code shown: the next poll finds the user parked.
        assertTrue(stand.backend.sessions.enterWithBarcode(serial, "GZ7001"))
        // enterWithBarcode returns true once the backend records a session for the serial at
        // GZ7001; the next poll sees it and navigates to parkingSessionFragment.
        idleUntil { host.navController.currentDestination?.id == R.id.parkingSessionFragment }
    }

    /**
     * Copies the ARGB pixels row by row (stride equal to the width) into RGBLuminanceSource,
     * binarizes with HybridBinarizer and reads one QR code; QRCodeReader throws when no code is
     * found, which fails the test.
     */
    private fun decode(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }
}
