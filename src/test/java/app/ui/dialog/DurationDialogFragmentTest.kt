/*
 * Shows DurationDialogFragment on a plain AppCompatActivity and checks that the duration text
 * fills both the title and message string resources, then that the positive button closes the
 * dialog.
 */
package app.ui.dialog

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DurationDialogFragmentTest {
    @Test fun showsTheDurationAndClosesOnOk() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        DurationDialogFragment.newInstance("2 hours").show(activity.supportFragmentManager, "duration")
        // Idling the main looper runs the fragment transaction so the dialog is actually shown.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.duration_dialog_title, "2 hours"),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals(activity.getString(R.string.duration_dialog_message, "2 hours"),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // The looper is idled again so the click's work completes before isShowing is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }
}
