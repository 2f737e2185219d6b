/*
 * Shows a plain AlertDialog built from arguments packed by newInstance, and reports how it was
 * closed through the parent fragment manager's fragment result API. The caller shows the fragment,
 * listens under its request key, and passes the delivered bundle to getResult to read a
 * ButtonResult. Every button and cancel path funnels into setFragmentResult, which sends nothing
 * when no request key was given.
 */
package co.lorbemex.android

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

internal class BasicAlertDialogFragment : DialogFragment() {

    companion object {
        const val ARG_REQUEST_KEY = "ARG_REQUEST_KEY"
        const val ARG_TITLE = "ARG_TITLE"
        const val ARG_MESSAGE = "ARG_MESSAGE"
        const val ARG_POSITIVE_BUTTON = "ARG_POSITIVE_BUTTON"
        const val ARG_NEGATIVE_BUTTON = "ARG_NEGATIVE_BUTTON"
        const val ARG_CANCELABLE = "ARG_CANCELABLE"
        private const val KEY_RESULT = "KEY_RESULT"

        const val DEFAULT_VALUE = 0

        /**
         * Packs every option into the arguments bundle so they survive recreation; a null title or
         * button text means that part is left out of the dialog.
         */
        fun newInstance(
            requestKey: String? = null,
            title: String? = null,
            message: String,
            positiveButton: String? = null,
            negativeButton: String? = null,
            cancelable: Boolean = true
        ): BasicAlertDialogFragment {
            return BasicAlertDialogFragment().apply {
                arguments =
                    bundleOf(
                        ARG_REQUEST_KEY to requestKey,
                        ARG_TITLE to title,
                        ARG_MESSAGE to message,
                        ARG_POSITIVE_BUTTON to positiveButton,
                        ARG_NEGATIVE_BUTTON to negativeButton,
                        ARG_CANCELABLE to cancelable
                    )
            }
        }

        /**
         * Reads the ButtonResult stored under KEY_RESULT; a bundle without that key throws
         * IllegalArgumentException rather than returning a default.
         */
        fun getResult(fragmentResultBundle: Bundle): ButtonResult {
            val result = fragmentResultBundle.getSerializable(KEY_RESULT)
                ?: throw IllegalArgumentException("getResult(Bundle) called with a bundle that is not obtained from the fragment result of BasicAlertDialogFragment")
            return result as ButtonResult
        }
    }

    enum class ButtonResult {
        CANCELED, POSITIVE, NEGATIVE
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without arguments the dialog stays cancelable; with arguments but no stored flag,
        // getBoolean yields false.
        val cancelable = arguments?.getBoolean(ARG_CANCELABLE) ?: true
        isCancelable = cancelable
        val builder = AlertDialog.Builder(activity)

        arguments?.getString(ARG_TITLE)?.let { builder.setTitle(it) }

        arguments?.getString(ARG_MESSAGE)?.let { builder.setMessage(it) }

        // Buttons appear only when their text was supplied, so a dialog built from a message alone
        // has no buttons.
        arguments?.getString(ARG_POSITIVE_BUTTON)?.let {
            builder.setPositiveButton(it) { _, _ ->
                onPositiveClick()
            }
        }

        arguments?.getString(ARG_NEGATIVE_BUTTON)?.let {
            builder.setNegativeButton(it) { _, _ ->
                onNegativeClick()
            }
        }

        // getBoolean never returns null, so this listener is attached whenever arguments exist,
        // whatever the flag's value.
        arguments?.getBoolean(ARG_CANCELABLE)?.let {
            builder.setOnCancelListener { onCancelClick() }
        }

        return builder.create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancelClick()
    }

    private fun onPositiveClick() {
        setFragmentResult(
            ButtonResult.POSITIVE,
            arguments?.getString(ARG_REQUEST_KEY)
        )
    }

    private fun onNegativeClick() {
        setFragmentResult(
            ButtonResult.NEGATIVE,
            arguments?.getString(ARG_REQUEST_KEY)
        )
    }

    private fun onCancelClick() {
        setFragmentResult(
            ButtonResult.CANCELED,
            arguments?.getString(ARG_REQUEST_KEY)
        )
    }

    private fun setFragmentResult(
        result: ButtonResult,
        requestKey: String?
    ) {
        // With no request key nothing is delivered, so the dialog closes without reporting a
        // result.
        requestKey?.let {
            parentFragmentManager.setFragmentResult(it, bundleOf(KEY_RESULT to result))
        }
    }
}
