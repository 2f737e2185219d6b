/*
 * Tests ParkingTimePicker as a dialog fragment hosted in a bare AppCompatActivity, outside any nav
 * graph. show() passes the arguments bundle, registers a listener that forwards the reported
 * duration to a lambda, shows the fragment, drains the main looper and returns the latest dialog.
 * Arguments under "HOURS" give hour entries with their own minute lists, which fill a primary and
 * a secondary NumberPicker; "DAYS" gives whole days and hides the secondary picker. Setting a
 * NumberPicker's value in code fires no listener, so the tests call the shadow's change listener
 * themselves. They then click the positive button and check the minutes reported.
 */
package com.mitavik.android.client.fragment

import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.mitavik.android.client.R
import io.mitavik.api.shared.models.zone.DurationSelectionHourMinutes
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The zone's duration picker dialog: its options come from the zone's duration selections, and "Set" reports minutes. */
@RunWith(RobolectricTestRunner::class)
class ParkingTimePickerTest {

    /**
     * The listener is set before show(), so it is in place when the positive button is clicked.
     */
    private fun show(args: android.os.Bundle, onDuration: (Int) -> Unit): AlertDialog {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val picker = ParkingTimePicker()
        picker.arguments = args
        picker.setListener(object : ParkingTimePicker.OnDurationSelectedListener {
            override fun onDurationSelected(duration: Int) = onDuration(duration)
        })
        picker.show(activity.supportFragmentManager, "duration")
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is taken from ShadowDialog as the one shown last, rather than from the
        // fragment.
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * Builds one hour entry; the vararg minutes are copied into the ArrayList the model holds, so
     * hour(2, 0, 15) is hour 2 with minutes 0 and 15.
     */
    private fun hour(hour: Int, vararg minutes: Int) =
        DurationSelectionHourMinutes().apply { this.hour = hour; this.minutes = ArrayList(minutes.toList()) }

    @Test
    fun hoursAndMinutesOptionsFollowTheChosenHour() {
        var reported = -1
        // Two hours: 1 with minutes 0 and 30, and 2 with minutes 0 and 15; the first hour's
        // minutes show first, as two-digit labels.
        val dialog = show(bundleOf("HOURS" to arrayOf(hour(1, 0, 30), hour(2, 0, 15)))) { reported = it }
        val hours = dialog.findViewById<NumberPicker>(R.id.picker_primary)!!
        val minutes = dialog.findViewById<NumberPicker>(R.id.picker_secondary)!!

        assertArrayEquals(arrayOf("1", "2"), hours.displayedValues)
        assertArrayEquals(arrayOf("00", "30"), minutes.displayedValues)

        // Picking the second hour swaps in that hour's minutes, as a user's scroll does.
        hours.value = 1
        // Reports a change from index 0 to 1, and this call is what swaps in the second hour's
        // minutes.
        shadowOf(hours).onValueChangeListener.onValueChange(hours, 0, 1)
        assertArrayEquals(arrayOf("00", "15"), minutes.displayedValues)
        minutes.value = 1

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Index 1 on both pickers means hour 2 and 15 minutes: 2 × 60 + 15 = 135.
        assertEquals(2 * 60 + 15, reported)
    }

    @Test
    fun anHourWithoutMinutesKeepsTheNextHoursMinutesInLine() {
        var reported = -1
        // The first hour has no minutes set, yet the minute picker still shows a single "00" for
        // it.
        val dialog = show(bundleOf("HOURS" to arrayOf(DurationSelectionHourMinutes().apply { hour = 1 }, hour(2, 0, 15)))) { reported = it }
        val hours = dialog.findViewById<NumberPicker>(R.id.picker_primary)!!
        val minutes = dialog.findViewById<NumberPicker>(R.id.picker_secondary)!!

        assertArrayEquals(arrayOf("00"), minutes.displayedValues)
        hours.value = 1
        shadowOf(hours).onValueChangeListener.onValueChange(hours, 0, 1)
        // After moving to hour 2, the minutes are that hour's own 00 and 15, not shifted by the
        // empty first entry.
        assertArrayEquals(arrayOf("00", "15"), minutes.displayedValues)
        minutes.value = 1

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Again hour 2 and minute index 1: 135 minutes.
        assertEquals(2 * 60 + 15, reported)
    }

    @Test
    fun daysHideTheMinutesAndReportWholeDays() {
        var reported = -1
        // DAYS holds the day counts 1 and 3; index 1 picks 3 days.
        val dialog = show(bundleOf("DAYS" to arrayOf(1, 3))) { reported = it }
        val days = dialog.findViewById<NumberPicker>(R.id.picker_primary)!!

        assertEquals(View.GONE, dialog.findViewById<NumberPicker>(R.id.picker_secondary)!!.visibility)
        days.value = 1
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Three days reported in minutes: 3 × 24 × 60 = 4320.
        assertEquals(3 * 24 * 60, reported)
    }
}
