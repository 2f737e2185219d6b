/*
 * Shows a one-button alert dialog built from argument values and reports how it closed as a
 * fragment result on the parent fragment manager. The factory packs the message, icon flag,
 * request key and request code into the arguments, onCreate copies them into the fields, and
 * onCreateDialog builds the view from those fields. Confirming sends RESULT_OK and closing sends
 * RESULT_CANCELED, each followed by dismiss, which runs onDismissCallback whether or not a dismiss
 * took place.
 */
package co.lorbemex.android.app.error

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.R
import co.lorbemex.android.ui.button.FancyButton

internal class AlertDialogFragment @Keep constructor() : BaseDialogFragment() {

    var title: String? = null
    var message: String? = null
    var confirmButtonMessage: String? = null
    var alertIconEnabled = false
    var onDismissCallback: (() -> Unit)? = null

    override fun closeDialog() {
        sendResult(Activity.RESULT_CANCELED)
        dismiss()
    }

    /**
     * Sends nothing when no request key was given. The bundle carries the request code, or
     * Int.MIN_VALUE when it is absent, plus the given result code, so a listener registered under
     * the key can tell which dialog answered and how.
     */
    private fun sendResult(resultCode: Int) {

        val requestKey = arguments?.getString("args_request_key") ?: return
        val bundle = bundleOf(
            "request_code" to (arguments?.getInt(
                "args_request_code",
                Int.MIN_VALUE
            ) ?: Int.MIN_VALUE),
            "result_code" to resultCode
        )

        parentFragmentManager.setFragmentResult(requestKey, bundle)
    }

    /**
     * The callback runs even when the fragment was never added or is already being removed, so
     * callers hear of every dismiss request, including repeated ones.
     */
    override fun dismiss() {
        if (isAdded && !isRemoving) {
            super.dismiss()
        }
        onDismissCallback?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            message = it.getString("message")
            confirmButtonMessage = it.getString("confirm_button_message")
            // Bundle.getString with a default also returns the default when the key maps to null,
            // as the factory writes it. The title therefore becomes the common error string only
            // when "error" is true, and is otherwise null.
            title = it.getString(
                "title",
                if (it.getBoolean("error", false)
                ) getString(R.string.ujet_common_error)
                else null
            )
            alertIconEnabled = it.getBoolean("alert_icon_enabled", false)
        }

        // An alert without a message is dismissed at once.
        if (message == null) {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = createPresenter().apply {
            layoutResId = R.layout.ujet_dialog_alert
            title = this@AlertDialogFragment.title
            gravity = Gravity.CENTER
            themeResId = -2
        }.setCancelable(false).create()

        descriptionText = message
        updateDescription()

        val icon: ImageView = dialog.findViewById(R.id.icon)
        icon.setImageResource(R.drawable.ujet_ic_alert)
        icon.visibility = if (alertIconEnabled) View.VISIBLE else View.GONE

        val confirmButton: FancyButton = dialog.findViewById(R.id.confirm)
        applyPrimaryStyle(confirmButton)
        // Without a custom label the button keeps the text set in the layout.
        confirmButtonMessage?.let {
            confirmButton.text = it
        }
        confirmButton.setOnClickListener(::onConfirmClicked)

        return dialog
    }

    private fun onConfirmClicked(view: View) {
        sendResult(Activity.RESULT_OK)
        dismiss()
    }

    object AlertDialogFactory {

        @JvmStatic
        fun newInstance(
            requestCode: Int,
            requestKey: String,
            message: String,
            alertIconEnabled: Boolean
        ): AlertDialogFragment {

            return AlertDialogFragment().apply {
                val args = bundleOf(
                    "title" to null,
                    "message" to message,
                    "error" to false,
                    "alert_icon_enabled" to alertIconEnabled,
                    "args_request_key" to requestKey,
                    "args_request_code" to requestCode
                )
                arguments = args
            }
        }
    }

    companion object {

        const val DEFAULT_RESULT_CODE = 0
    }
}
