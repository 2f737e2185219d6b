package start

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.backend.MitavikBackend
import java.io.File

/**
 * The README's start command (runs only when -Dstart is given): the Application and ZoneActivity with the
 * backend stand-in on this machine, printing the texts of the screen reached and writing a screenshot.
 * -Dstart.link=app://… starts ZoneActivity on that deep link; -Dstart.allow answers the location permission screen by
 * allowing location.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // assumeTrue makes JUnit report the test as skipped, not failed, when -Dstart is absent.
        assumeTrue(System.getProperty("start") != null)
        val context: Context = ApplicationProvider.getApplicationContext()
        val backend = MitavikBackend.start()
        ConfigBehavior.setStringOverride(StringFields.URL_BASE_API, backend.phxxUrl)
        ConfigBehavior.setStringOverride(StringFields.URL_AUTH_API, backend.authUrl)
        ConfigBehavior.setStringOverride(StringFields.URL_BASE_BMW_API, backend.bmwUrl)
        // Sets the versionName that the app reads for its own package through the shadowed
        // PackageManager.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "5.0.0"
        // A missing -Dstart.link selects the plain launch intent below.
        val link = System.getProperty("start.link").orEmpty()
        val intent = if (link.isEmpty()) Intent(context, ZoneActivity::class.java)
        else Intent(Intent.ACTION_VIEW, Uri.parse(link), context, ZoneActivity::class.java)
        try {
            val activity = Robolectric.buildActivity(ZoneActivity::class.java, intent).setup().get()
            // idle runs only the main-looper tasks already due, so work posted with a delay is not
            // run before printing.
            shadowOf(Looper.getMainLooper()).idle()
            val root = activity.window.decorView
            printScreen(activity)
            // -Dstart.allow: answer the location permission screen as a user who allows location.
            val allow = root.findViewById<View>(com.mitavik.android.client.R.id.allow_button)
            // allow is null when the start routes to a screen without that button, and then the
            // step is skipped.
            if (System.getProperty("start.allow") != null && allow != null) {
                shadowOf(activity.application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
                allow.performClick()
                shadowOf(Looper.getMainLooper()).idle()
                printScreen(activity)
            }
            // createBitmap rejects a zero size, so a root that has not been laid out (0 by 0)
            // gives a 1 by 1 bitmap.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/start-screen.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screenshot: ${file.absolutePath}")
        } finally {
            backend.stop()
        }
    }

    private fun printScreen(activity: ZoneActivity) {
        // The cast and the !! throw unless the primary navigation fragment is a NavHostFragment
        // with a current destination.
        println("== screen: " + activity.resources.getResourceEntryName(
            (activity.supportFragmentManager.primaryNavigationFragment as androidx.navigation.fragment.NavHostFragment)
                .navController.currentDestination!!.id))
        texts(activity.window.decorView).forEach { println("  $it") }
    }

    /**
     * Walks depth-first and drops blank texts; a view that is not VISIBLE hides its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
