/*
 * Shows a one-button alert whose title and message both embed a duration string. Callers build it
 * through newInstance, which stores the string in the fragment's arguments bundle. onCreateDialog
 * reads the string back from that bundle, so the value is still there when the framework recreates
 * the fragment. Pressing OK dismisses the fragment.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

class DurationDialogFragment : DialogFragment() {

    private var duration = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        duration = arguments?.getString(KEY_DURATION).toString()

        // Fails fast when the fragment is not attached, because the dialog builder needs an
        // activity context.
        val activity: FragmentActivity = this.activity ?: error("Activity cannot be null")

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(resources.getString(R.string.duration_dialog_title, duration))
            .setMessage(resources.getString(R.string.duration_dialog_message, duration))
            .setPositiveButton(R.string.message_OK) { dialog, which ->
                // Close the dialog on confirm
                dismissDialog(dialog, which)
            }
        // Create the AlertDialog object and return it
        return builder.create() ?: error("Activity cannot be null")
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dismiss()
    }

    companion object {
        fun newInstance(duration: String): DurationDialogFragment {
            val args = Bundle()
            args.putSerializable(KEY_DURATION, duration)
            val fragment = DurationDialogFragment()
            fragment.arguments = args
            return fragment
        }

        private const val KEY_DURATION = "duration"
    }
}
