/*
 * newInstance packs the title, message, button labels and flags into the arguments bundle, and
 * onCreateDialog reads them back each time the dialog is built, so a recreated dialog looks the
 * same. Both buttons and a cancel go through sendResult, which posts the Result's name on the
 * parent fragment manager. The host listens there under its request key and turns the bundle back
 * with getResult2.
 */
package co.lorbemex.android

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * A yes/no alert (the co-browse consent and end dialogs). The answer goes back as a fragment
 * result under the request key the caller puts in the arguments ("ARG_REQUEST_KEY");
 * [getResult2] reads it. Bit 1 of the flags makes the dialog cancelable.
 */
class AlertDialogFragment2 : DialogFragment() {

    enum class Result { POSITIVE, NEGATIVE, CANCELED }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Flags 3 give 3 and 1 = 1, so the dialog is cancelable; flags 2 give 0, so back and
        // outside taps do nothing; a missing flags entry reads as 0.
        isCancelable = args.getInt(ARG_FLAGS) and 1 != 0
        return AlertDialog.Builder(requireActivity())
            .setTitle(args.getString(ARG_TITLE))
            .setMessage(args.getString(ARG_MESSAGE))
            .setPositiveButton(args.getString(ARG_POSITIVE)) { _, _ -> sendResult(Result.POSITIVE) }
            .setNegativeButton(args.getString(ARG_NEGATIVE)) { _, _ -> sendResult(Result.NEGATIVE) }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        sendResult(Result.CANCELED)
    }

    private fun sendResult(result: Result) {
        // Without a request key in the arguments, no result is posted at all.
        val requestKey = arguments?.getString(ARG_REQUEST_KEY) ?: return
        parentFragmentManager.setFragmentResult(requestKey, bundleOf(EXTRA_RESULT to result.name))
    }

    companion object {
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_MESSAGE = "ARG_MESSAGE"
        private const val ARG_POSITIVE = "ARG_POSITIVE"
        private const val ARG_NEGATIVE = "ARG_NEGATIVE"
        private const val ARG_FLAGS = "ARG_FLAGS"
        private const val ARG_REQUEST_KEY = "ARG_REQUEST_KEY"
        private const val EXTRA_RESULT = "EXTRA_RESULT"

        @JvmStatic
        fun newInstance(title: String, message: String, positive: String, negative: String, flags: Int) =
            AlertDialogFragment2().apply {
                arguments = bundleOf(
                    ARG_TITLE to title, ARG_MESSAGE to message,
                    ARG_POSITIVE to positive, ARG_NEGATIVE to negative, ARG_FLAGS to flags
                )
            }

        /**
         * Null when the bundle has no result; a name that is not a Result constant makes valueOf
         * throw.
         */
        @JvmStatic
        fun getResult2(result: Bundle): Result? = result.getString(EXTRA_RESULT)?.let { Result.valueOf(it) }
    }
}
