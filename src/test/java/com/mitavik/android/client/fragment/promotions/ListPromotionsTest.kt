/*
 * Opens the account's promotions list in ZoneActivity against the backend that ManageBackendRule
 * serves, then adds codes through the add screen. codes() reads the list by binding each adapter
 * item into a new view holder, and submit() fills and sends the add form. A refused code is read
 * from the activity's LoadingViewModel message; an accepted code returns to the list and shows up
 * there. A second test drives DiscountListAdapter in a bare activity and records what its click
 * listener reports on each tap.
 */
package com.mitavik.android.client.fragment.promotions

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.loading.LoadingViewModel
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule

/** The account's promotions in ZoneActivity's nav graph (opened as the More menu opens it), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ListPromotionsTest {
    /**
     * The companion's property setting runs before any test in the class.
     */
    companion object {
        // The list's Retrofit callback sets its adapter: Retrofit's Android path delivers it on the main thread.
        @JvmStatic @BeforeClass
        fun dalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @get:Rule val stand = ManageBackendRule()

    private lateinit var activity: ZoneActivity
    /**
     * The getter looks up the nav host again on each read, so it follows whichever activity is
     * currently assigned.
     */
    private val nav get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * check throws IllegalStateException with this message and the current destination when
     * idleUntil returns false.
     */
    private fun idleUntil(condition: () -> Boolean) = check(standin.idleUntil(condition = condition)) { "condition not met within 30 s at ${nav.currentDestination}" }

    /**
     * Every item is bound into a freshly created view holder, so the codes can be read without the
     * list being laid out; it returns an empty list while the list or its adapter is missing.
     */
    private fun codes(): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.item_list) ?: return emptyList()
        // The adapter is cast to a ViewHolder-typed adapter so that createViewHolder and
        // bindViewHolder accept plain ViewHolders.
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder> ?: return emptyList()
        return (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView.findViewById<TextView>(R.id.text_view).text.toString()
        }
    }

    /**
     * The text is set before the click, because the click is what submits the form.
     */
    private fun submit(code: String) {
        activity.findViewById<TextView>(R.id.input_text).text = code
        activity.findViewById<View>(R.id.submit_button).performClick()
    }

    @Test
    fun unknownCodeIsRefusedThenCodeIsAddedAndListed() {
        // Started on a signed-in screen (the vehicle list's deep link), as the More menu is not in the build.
        activity = Robolectric.buildActivity(ZoneActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("app://vehicle.example/list?vehicleMode=1"), stand.context, ZoneActivity::class.java)
        ).setup().get()
        idleUntil { nav.currentDestination?.id == R.id.vehicleFragment }
        // The list destination is given a parkingSessionId of 0.
        nav.navigate(R.id.listPromotions, bundleOf("parkingSessionId" to 0))
        idleUntil { nav.currentDestination?.id == R.id.listPromotions }
        // The adapter is only set once the list's request returns, so an empty result is not
        // confused with a list that has not loaded yet.
        idleUntil { activity.findViewById<RecyclerView>(R.id.item_list)?.adapter != null }
        assertEquals(emptyList<String>(), codes())

        // The floating action button opens the add-promotion form.
        activity.findViewById<View>(R.id.action_fab).performClick()
        idleUntil { activity.findViewById<View>(R.id.input_text) != null }
        // A refused code is reported through the activity's message model; the screen stays.
        val messages = ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory(activity.application))[LoadingViewModel::class.java].getMessage()
        submit("NOSUCH1")
        // The message model is a LiveData; its value stays null until the refusal is posted.
        idleUntil { messages.value != null }
        assertEquals(activity.getString(R.string.unknown_error), messages.value)
        // A refused code keeps the form open.
        assertEquals(R.id.addPromotionFragment, nav.currentDestination?.id)

        submit("WELCOME5")
        // This waits for the list to come back and hold at least one code before comparing the
        // whole list.
        idleUntil { nav.currentDestination?.id == R.id.listPromotions && codes().isNotEmpty() }
        assertEquals(listOf("WELCOME5"), codes())
    }

    @Test
    fun tappingAZoneCodeRowOrItsSwitchSwitchesTheCode() {
        // A plain activity hosts the adapter by itself, with no navigation or backend.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Each click appends the item's selected value as the listener sees it.
        val reported = mutableListOf<Boolean>()
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host) }
        list.adapter = DiscountListAdapter(arrayListOf(DiscountItem().apply { code = "WELCOME5" }), object : DiscountViewHolder.DiscountItemClickListener {
            override fun onDiscountClick(discountItem: DiscountItem) { reported.add(discountItem.selected) }
        })
        host.setContentView(list)
        // Idling the main looper lets the RecyclerView lay out and create the row read next.
        shadowOf(Looper.getMainLooper()).idle()
        val row = list.getChildAt(0)
        val switch = row.findViewById<SwitchCompat>(R.id.switch_view)
        row.performClick()
        // A first tap on the row checks the switch.
        assertEquals(true, switch.isChecked)
        // A tap on the switch itself is the row's tap.
        val (x, y) = (switch.left + switch.right) / 2f to (switch.top + switch.bottom) / 2f
        val t = SystemClock.uptimeMillis()
        // A down and an up at the switch's center, 50 ms apart, are dispatched to the row, so the
        // row decides where the touch goes.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
        // The second tap unchecks the switch, so the listener sees true and then false.
        assertEquals(false, switch.isChecked)
        // The screen saves the selection as each tap leaves it.
        assertEquals(listOf(true, false), reported)
    }
}
