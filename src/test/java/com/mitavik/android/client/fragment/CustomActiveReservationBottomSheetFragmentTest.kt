/*
 * Shows CustomActiveReservationBottomSheetFragment for map item 7 inside a plain
 * AppCompatActivity, with a listener that writes each callback into a list. The first test clicks
 * view and then book and checks both were reported with the item while the sheet stays open. The
 * second test clicks close and checks that the dialog is gone and the listener was never called.
 */
package com.mitavik.android.client.fragment

import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.mitavik.android.client.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The active reservation sheet: view and book report the map item to the listener, close dismisses. */
@RunWith(RobolectricTestRunner::class)
class CustomActiveReservationBottomSheetFragmentTest {

    /**
     * JUnit creates a new test instance for each test, so this list always starts empty.
     */
    private val clicks = mutableListOf<String>()
    private val listener = object : CustomActiveReservationBottomSheetFragment.ReservationClickListener {
        override fun OnViewReservationClickListener(mapItem: Int) { clicks += "view $mapItem" }
        override fun OnBookReservationClickListener(mapItem: Int) { clicks += "book $mapItem" }
    }

    private fun showSheet(): CustomActiveReservationBottomSheetFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sheet = CustomActiveReservationBottomSheetFragment.newInstance(7, listener)
        sheet.show(activity.supportFragmentManager, "active_reservation")
        // Drains the main looper so that show() commits and the dialog exists before requireDialog
        // is called.
        shadowOf(Looper.getMainLooper()).idle()
        return sheet
    }

    @Test
    fun viewAndBookReportTheMapItem() {
        val sheet = showSheet()
        sheet.requireDialog().findViewById<Button>(R.id.third_button).performClick()
        sheet.requireDialog().findViewById<Button>(R.id.second_button).performClick()
        // The order follows the clicks: third_button reports view, second_button reports book.
        assertEquals(listOf("view 7", "book 7"), clicks)
        assertTrue(sheet.requireDialog().isShowing)
    }

    @Test
    fun closeDismissesWithoutCallingTheListener() {
        val sheet = showSheet()
        val dialog = sheet.requireDialog()
        dialog.findViewById<Button>(R.id.first_button).performClick()
        // Dismissal is posted to the main looper, so the looper is drained before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(emptyList<String>(), clicks)
    }
}
