package com.mitavik.android.client.fragment.vehicles

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.ManageBackendRule
import standin.texts

/** The vehicle list opened in ZoneActivity by its deep link (mode 0: choosing the vehicle to park with), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ListVehiclesFragmentTest {
    @get:Rule val stand = ManageBackendRule()

    private lateinit var activity: ZoneActivity
    private val nav get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    private fun idleUntil(condition: () -> Boolean) = check(standin.idleUntil(stepMs = 0, condition = condition)) { "condition not met within 30 s" }

    private fun rows(): List<View> = standin.rows(activity.findViewById(R.id.recycler_view_4))

    private fun openList() {
        nav.navigate(Uri.parse("app://vehicle.example/list?vehicleMode=0"))
        idleUntil { nav.currentDestination?.id == R.id.vehicleFragment && rows().isNotEmpty() }
    }

    @Test
    fun vehicleIsAddedThenListedAndSelected() {
        activity = Robolectric.buildActivity(ZoneActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("app://vehicle.example/list?vehicleMode=0"), stand.context, ZoneActivity::class.java)
        ).setup().get()
        idleUntil { nav.currentDestination?.id == R.id.vehicleFragment && rows().isNotEmpty() }
        val parkModel = ViewModelProvider(activity)[ParkViewModel::class.java]

        // No vehicle yet: the add row leads to the add screen.
        val addVehicle = activity.getString(R.string.add_vehicle)
        rows().single { it.texts().contains(addVehicle) }.performClick()
        idleUntil { activity.findViewById<View>(R.id.license_plate) != null }
        activity.findViewById<TextView>(R.id.license_plate).text = "ABC123"
        activity.findViewById<TextView>(R.id.state_complete).text = "GA:Georgia"
        activity.findViewById<View>(R.id.secondary_button).performClick()

        // Added in mode 0: the new vehicle is the one to park with and the vehicle graph is left.
        idleUntil { nav.currentDestination?.parent?.id != R.id.nav_graph }
        assertEquals("ABC123", parkModel.getVehicle()?.vrn)

        // Listed on the next visit; choosing it goes back with it.
        parkModel.setVehicle(null)
        openList()
        idleUntil { rows().any { it.texts().contains("ABC123") } }
        rows().first { it.texts().contains("ABC123") }.performClick()
        idleUntil { nav.currentDestination?.id != R.id.vehicleFragment }
        assertEquals("ABC123", parkModel.getVehicle()?.vrn)
    }

    @Test
    fun aReusedRowShowsOnlyItsOwnVehiclesLabels() {
        // Ada's first vehicle (the default) has a state and a description, her second neither.
        stand.addVehicle("""{"vrn":"ABC123","state":"GA","description":"Work"}""")
        stand.addVehicle("""{"vrn":"XYZ789"}""")
        activity = Robolectric.buildActivity(ZoneActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("app://vehicle.example/list?vehicleMode=0"), stand.context, ZoneActivity::class.java)
        ).setup().get()
        idleUntil { rows().any { it.texts().contains("XYZ789") } }

        // One row bound to the first vehicle, then reused for the second, as the list reuses rows.
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_4)
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val row = adapter.createViewHolder(list, adapter.getItemViewType(0))
        adapter.bindViewHolder(row, rows().indexOfFirst { it.texts().contains("ABC123") })
        adapter.bindViewHolder(row, rows().indexOfFirst { it.texts().contains("XYZ789") })
        assertEquals(View.GONE, row.itemView.findViewById<View>(R.id.title_text).visibility)
        assertEquals(View.GONE, row.itemView.findViewById<View>(R.id.value_text).visibility)
    }
}
