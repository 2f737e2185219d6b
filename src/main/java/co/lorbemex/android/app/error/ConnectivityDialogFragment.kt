/*
 * Shows a non-cancelable connectivity-issue dialog with a message, a tinted progress bar and one
 * button that only dismisses it. newInstance stores the message and button text in the arguments,
 * onCreate reads them with fallback strings, and onCreateDialog builds the view. closeDialog does
 * nothing, so the dialog goes away only through the button or a caller's dismiss. show skips a
 * second display while one is visible, and both dismiss paths catch and log exceptions raised by
 * the base dismiss.
 */
package co.lorbemex.android.app.error

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.annotation.Keep
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.FragmentManager
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.Logger2
import co.lorbemex.android.R
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.widgets.UjetProgressBar

internal class ConnectivityDialogFragment @Keep constructor() : BaseDialogFragment() {

    private var dialogMessage: String? = null
    private var buttonText: String? = null
    var onDismissCallback: (() -> Unit)? = null

    /**
     * Left empty so the base class close path cannot remove the dialog.
     */
    override fun closeDialog() {
        // no-op
    }

    private fun onConfirmClicked(view: View) {
        dismiss()
    }

    /**
     * Exceptions from super.dismiss are logged and swallowed, and the callback still runs
     * afterwards, even when nothing was dismissed.
     */
    override fun dismiss() {
        try {
            if (isAdded && !isRemoving) {
                super.dismiss()
            }
        } catch (e: Exception) {
            Logger2.error("failed to dismiss reconnection dialog: ${e.message}")
        }

        onDismissCallback?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fallback strings apply per key when an argument is missing. With no arguments at
        // all, both fields stay null.
        arguments?.let {
            dialogMessage = it.getString("dialog_message")
                ?: getString(R.string.ujet_call_network_connection_lost)
            buttonText = it.getString("button_text")
                ?: getString(R.string.ujet_incall_disconnect)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = createPresenter().apply {
            layoutResId = R.layout.ujet_dialog_connectivity
        }.setTitle(R.string.ujet_error_connectivity_issue).apply {
            gravity = Gravity.CENTER
            themeResId = -2
        }.setCancelable(false).create()

        descriptionText = dialogMessage
        updateDescription()

        val confirmButton: FancyButton = dialog.findViewById(R.id.confirm)
        applyPrimaryStyle(confirmButton)
        confirmButton.text = buttonText
        confirmButton.setOnClickListener(::onConfirmClicked)

        // The safe cast leaves the tint unapplied if the view is missing or of another type.
        // SRC_IN recolours the bar with the primary colour while keeping its shape.
        val progressBar = dialog.findViewById<View>(R.id.progressBar) as? UjetProgressBar
        progressBar?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            ujetStyle.colorPrimary,
            BlendModeCompat.SRC_IN
        )

        return dialog
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A dialog already on screen and not being removed is kept instead of being shown a second
        // time.
        if (dialog?.isShowing == true && !isRemoving) return
        super.show(manager, tag)
    }

    /**
     * Unlike dismiss, this calls the base dismiss directly, so onDismissCallback does not run.
     * When that call throws, it looks up the fragment under the connectivity tag in the given
     * manager and removes that one instead.
     */
    fun dismissSafely(fragmentManager: FragmentManager) {
        try {
            if (isAdded && !isRemoving) {
                super.dismiss()
            }
        } catch (e: Exception) {
            Logger2.error("failed to dismiss reconnection dialog: ${e.message}")
            val dialogFragment = fragmentManager
                .findFragmentByTag("Connectivity Dialog Fragment") as ConnectivityDialogFragment?
            if (dialogFragment != null) {
                // After a failed dismiss this dismisses the fragment found with the connectivity
                // tag, allowing state loss.
                dialogFragment.dismissAllowingStateLoss()
            }
        }
    }

    companion object {

        const val DEFAULT_RESULT_CODE = 0

        /** The dialog with its message and button text, passed as the arguments onCreate reads. */
        fun newInstance(message: String, buttonText: String): ConnectivityDialogFragment {
            return ConnectivityDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("dialog_message", message)
                    putString("button_text", buttonText)
                }
            }
        }
    }
}
