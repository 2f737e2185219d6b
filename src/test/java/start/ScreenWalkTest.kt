package start

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.ManageBackendRule
import standin.idleUntil
import java.time.Duration

/**
 * The screens on a phone of 360 by 740 dp, walked by touch from the start: location permission, the map and its
 * layers panel, the zone search, the More tab, sign-in, the vehicles screen after it, My parking's active session and
 * history, and the App info dialog. On each screen every control that shows has a size, lies on the screen and is
 * the view that a touch at its centre reaches; each step is a touch at the centre of the control.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class ScreenWalkTest {
    @get:Rule val stand = ManageBackendRule(signedIn = false)
    private lateinit var activity: ZoneActivity

    @Test
    fun eachControlOnTheWayInHasASizeAPlaceAndTakesATouch() {
        ConfigBehavior.setStringOverride(StringFields.URL_BASE_BMW_API, stand.backend.bmwUrl)
        activity = Robolectric.buildActivity(ZoneActivity::class.java, Intent(stand.context, ZoneActivity::class.java)).setup().get()
        settle()
        shadowOf(stand.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        tap(R.id.allow_button, R.id.onDemandMapFragment)
        tap(R.id.layers_button, R.id.onDemandMapFragment)
        // the layers panel, over the map till a touch on its top edge closes it
        tap(activity.findViewById(R.id.layers_panel), R.id.onDemandMapFragment, activity.findViewById(R.id.layers_overlay), edge = true)
        tap(R.id.search_bar_badge, R.id.searchFragment)
        tap(R.id.moreNavigationFragment, R.id.moreNavigationFragment)
        tap(R.id.materialButton, R.id.oauthloginFragment)
        activity.findViewById<TextView>(R.id.user_textinputedittext).text = "ada@example.com"
        activity.findViewById<TextView>(R.id.password_textinputedittext).text = "Lovelace#1"
        tap(R.id.loading_button, R.id.vehicleFragment)
        checkScreen(null)
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        tap(R.id.parkingSessions, R.id.parkingSessionFragment)
        tap(tabLabel("History"), R.id.parkingSessionFragment)
        tap(R.id.moreNavigationFragment, R.id.moreNavigationFragment)
        activity.findViewById<RecyclerView>(R.id.recycler_view).scrollBy(0, 10_000)
        settle()
        tap(visibleText(activity.window.decorView, activity.getString(R.string.more_page_app_info))!!, R.id.moreNavigationFragment)
        assertTrue("the App info dialog", ShadowDialog.getLatestDialog()?.isShowing == true)
        checkScreen(null)
    }

    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }

    private fun destination() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination?.id

    private fun tabLabel(label: String) = visibleText(activity.findViewById(R.id.tab_layout), label)!!

    private fun visibleText(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { visibleText(view.getChildAt(it), text) }
        else -> null
    }

    private fun tap(id: Int, then: Int) = tap(activity.findViewById<View>(id), then)

    /** Checks the screen that shows (or only [within] it), then touches [view] at its centre (or top [edge]) and lands on [then]. */
    private fun tap(view: View, then: Int, within: View? = null, edge: Boolean = false) {
        checkScreen(within)
        assertTrue("${name(view)} shows", view.isShown)
        val root = view.rootView
        val at = centre(view).also { if (edge) it[1] -= view.height / 2f - 4 }
        touch(root, MotionEvent.ACTION_DOWN, at)
        touch(root, MotionEvent.ACTION_UP, at)
        idleUntil { destination() == then }
        settle()
        assertEquals("after a touch on ${name(view)}", activity.resources.getResourceEntryName(then), destination()?.let { activity.resources.getResourceEntryName(it) })
    }

    /** Every control that shows, in the activity and in a dialog over it, has a size, lies on the screen and takes a touch. */
    private fun checkScreen(within: View?) {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        val root = dialog ?: activity.window.decorView
        controls(within ?: root, Rect(0, 0, root.width, root.height)).forEach { control ->
            val place = name(control) + " on " + activity.resources.getResourceEntryName(destination()!!)
            assertTrue("$place is 0 px", control.width > 0 && control.height > 0)
            val at = centre(control)
            assertTrue("$place lies off the screen", at[0] in 0f..root.width.toFloat() && at[1] in 0f..root.height.toFloat())
            touch(root, MotionEvent.ACTION_DOWN, at)
            val reached = touchTarget(root)
            touch(root, MotionEvent.ACTION_CANCEL, at)
            assertTrue("$place is covered by ${reached?.let { name(it) }}", reached != null && (reached === control || isInside(reached, control)))
        }
    }

    /** The clickable views that show; in a scrolling view, only those that lie wholly in its visible part. */
    private fun controls(view: View, visible: Rect): List<View> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val bounds = boundsOf(view)
        val own = if (view.isClickable && view.isEnabled && (visible.contains(bounds) || bounds.isEmpty)) listOf(view) else emptyList()
        if (view !is ViewGroup) return own
        val inner = if (view is RecyclerView || view is ScrollView || view is NestedScrollView) Rect().also { view.getGlobalVisibleRect(it) } else visible
        return own + (0 until view.childCount).flatMap { controls(view.getChildAt(it), inner) }
    }

    private fun boundsOf(view: View): Rect {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    private fun centre(view: View) = boundsOf(view).let { floatArrayOf(it.exactCenterX(), it.exactCenterY()) }

    private fun touch(root: View, action: Int, at: FloatArray) = SystemClock.uptimeMillis().let { time ->
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0], at[1], 0))
    }

    /** The view that took the touch going on: the end of the chain of ViewGroup.mFirstTouchTarget. */
    private fun touchTarget(root: View): View? {
        val first = ViewGroup::class.java.getDeclaredField("mFirstTouchTarget").apply { isAccessible = true }
        var view: View = root
        while (view is ViewGroup) {
            val target = first.get(view) ?: return if (view === root) null else view
            view = target.javaClass.getDeclaredField("child").apply { isAccessible = true }.get(target) as View
        }
        return view
    }

    private fun isInside(view: View, ancestor: View): Boolean = view.parent.let { it === ancestor || (it is View && isInside(it, ancestor)) }

    private fun name(view: View) = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("?")
        else view.javaClass.simpleName + ((view as? TextView)?.text?.let { " \"$it\"" } ?: "")
}
