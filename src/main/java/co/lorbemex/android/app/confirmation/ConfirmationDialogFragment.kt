package co.lorbemex.android.app.confirmation

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.Logger2
import co.lorbemex.android.R
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.style.UjetViewStyler
import kotlinx.coroutines.delay

/**
 * [ConfirmationDialogFragment] is used to show dialog with title,
 * message, two buttons(action and cancel).
 * Use [newInstance] to create [ConfirmationDialogFragment].
 */
class ConfirmationDialogFragment
/**
 * Keeping this empty constructor is required
 * so that fragment recreation can be done properly.
 * On rotations and other state changes fragment will be
 * destroyed and recreated without extra call to onCreate(Bundle) if retained,
 * thus it is important fragment to be created properly.
 */
@Keep
constructor() : BaseDialogFragment() {

    private var title: String? = null
    private var message: String? = null
    private var firstButtonText: String? = null
    private var secondButtonText: String? = null
    private var titleView: TextView? = null

    private var requestKey: String? = null
    // Int.MIN_VALUE marks "no request code given"; it is what listeners receive when arguments
    // lack one.
    private var requestCode: Int = Int.MIN_VALUE

    private fun onCancelClick(view: View) {
        closeDialog()
    }

    private fun onFirstButtonClick(view: View) {
        val result = bundleOf(
            EXTRAS_FIRST_BUTTON_CLICKED to true,
            RESULT_REQUEST_CODE to requestCode,
            RESULT_CODE to Activity.RESULT_OK
        )
        requestKey?.let {
            parentFragmentManager.setFragmentResult(it, result)
        }
        // The result is set before this check, so a listener still hears the click even if the
        // fragment is already detached or being removed.
        if (!isAdded || isRemoving) {
            return
        }
        dismiss()
    }

    private fun onSecondButtonClick(view: View) {
        val result = bundleOf(
            EXTRAS_SECOND_BUTTON_CLICKED to true,
            RESULT_REQUEST_CODE to requestCode,
            RESULT_CODE to Activity.RESULT_OK
        )
        requestKey?.let {
            parentFragmentManager.setFragmentResult(it, result)
        }
        if (!isAdded || isRemoving) {
            return
        }
        dismiss()
    }

    // Reports RESULT_CANCELED with no button-clicked flag, which is how listeners tell a cancel
    // from either button.
    override fun closeDialog() {
        val result = bundleOf(
            RESULT_REQUEST_CODE to requestCode,
            RESULT_CODE to Activity.RESULT_CANCELED
        )
        requestKey?.let {
            parentFragmentManager.setFragmentResult(it, result)
        }
        if (!isAdded || isRemoving) {
            return
        }
        dismiss()
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString(EXTRAS_TITLE, null)
            message = it.getString(EXTRAS_MESSAGE, null)
            firstButtonText = it.getString(EXTRAS_FIRST_BUTTON, null)
            secondButtonText = it.getString(EXTRAS_SECOND_BUTTON, null)
            requestKey = it.getString(ARGS_REQUEST_KEY, null)
            requestCode = it.getInt(ARGS_REQUEST_CODE, Int.MIN_VALUE)
        }

        // Both button labels are required; without them the dialog dismisses itself right after
        // creation when it is still attached.
        if (firstButtonText.isNullOrEmpty() || secondButtonText.isNullOrEmpty()) {
            if (!isAdded || isRemoving) {
                return
            }
            dismiss()
        }
    }

    @SuppressLint("CutPasteId")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = createPresenter()
        builder.layoutResId = R.layout.ujet_dialog_alert_confirmation
        builder.gravity = Gravity.CENTER
        // Negative theme id is passed through to the presenter unchanged.
        builder.themeResId = -2
        // Not cancelable, so back press and outside touch never close it; only the cancel button
        // or the two actions do.
        val dialog = builder.setCancelable(false).create()

        // Title
        val title: TextView = dialog.findViewById(R.id.title)
        UjetViewStyler.overrideTypeface(ujetStyle, title)
        UjetViewStyler.stylePrimaryText(ujetStyle, title)
        // Kept so the delayed block below can fill in and focus the title after the dialog is
        // resumed.
        titleView = title

        val dividerLine: LinearLayout = dialog.findViewById(R.id.divider_line)
        dividerLine.setBackgroundColor(ujetStyle.dividerBackgroundColor)

        // Message
        val message: TextView = dialog.findViewById(R.id.description)
        UjetViewStyler.overrideTypeface(ujetStyle, message)
        UjetViewStyler.styleSecondaryText(ujetStyle, message)
        // All content starts hidden and is revealed together in the resumed coroutine, so the
        // dialog never shows half-filled.
        message.visibility = View.GONE

        // Cancel button
        val cancelButton: ImageButton = dialog.findViewById(R.id.cancel_button)
        cancelButton.setOnClickListener(::onCancelClick)
        cancelButton.visibility = View.GONE

        // First button
        val firstButton: FancyButton = dialog.findViewById(R.id.first_button)
        firstButton.text = firstButtonText
        firstButton.setOnClickListener(::onFirstButtonClick)
        UjetViewStyler.stylePrimaryButton(ujetStyle, firstButton)
        firstButton.visibility = View.GONE

        val secondButton: FancyButton = dialog.findViewById(R.id.second_button)
        secondButton.text = secondButtonText
        secondButton.setOnClickListener(::onSecondButtonClick)
        UjetViewStyler.styleInvertedButton(ujetStyle, secondButton)
        secondButton.visibility = View.GONE

        Logger2.trace("ConfirmationDialogFragment onCreateDialog completed")

        // Runs only while the fragment is at least resumed and is cancelled with its lifecycle;
        // the 50 ms delay defers filling and revealing the views until after the dialog is on
        // screen.
        lifecycleScope.launchWhenResumed {
            delay(50)
            // Qualified names are needed because the local views shadow the title and message
            // fields; null or empty text hides the view instead.
            if (!this@ConfirmationDialogFragment.title.isNullOrEmpty()) {
                this@ConfirmationDialogFragment.titleView?.text = this@ConfirmationDialogFragment.title
                this@ConfirmationDialogFragment.titleView?.visibility = View.VISIBLE
            } else {
                this@ConfirmationDialogFragment.titleView?.visibility = View.GONE
            }
            if (!this@ConfirmationDialogFragment.message.isNullOrEmpty()) {
                message.text = this@ConfirmationDialogFragment.message
                message.visibility = View.VISIBLE
            } else {
                message.visibility = View.GONE
            }
            cancelButton.visibility = View.VISIBLE
            firstButton.visibility = View.VISIBLE
            secondButton.visibility = View.VISIBLE
            // Focus moves to the title so screen readers announce it first once the views are
            // visible.
            titleView?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }

        return dialog
    }

    companion object Factory {
        /**
         * DEFAULT_CODE is exposed for callers; this class never reads it.
         */
        const val DEFAULT_CODE = 0

        private const val EXTRAS_TITLE = "title"
        private const val EXTRAS_MESSAGE = "message"
        private const val EXTRAS_FIRST_BUTTON = "first_button"
        private const val EXTRAS_SECOND_BUTTON = "second_button"
        private const val ARGS_REQUEST_KEY = "args_request_key"
        private const val ARGS_REQUEST_CODE = "args_request_code"
        private const val EXTRAS_FIRST_BUTTON_CLICKED = "extras_first_button_clicked"
        private const val EXTRAS_SECOND_BUTTON_CLICKED = "extras_second_button_clicked"
        private const val RESULT_REQUEST_CODE = "request_code"
        private const val RESULT_CODE = "result_code"

        /**
         * Creates the instance of [ConfirmationDialogFragment]
         *
         * @param requestKey Specify request key, under which the result is set after dialog
         * is closed to allow listeners to distinguish between the result of this dialog and
         * any other dialogs that were shown before or after it.
         * @param requestCode Specify request code, which will be passed in result bundle after
         * dialog is closed to allow listeners to distinguish between the
         * result of this dialog and any other dialogs that were shown before or after it.
         * @param title Title of the dialog
         * @param message Message of the dialog
         * @param firstButtonText Text for confirm button
         * @param secondButtonText Text for cancel button
         */
        @JvmStatic
        fun newInstance(
            requestCode: Int,
            requestKey: String,
            title: String?,
            message: String?,
            firstButtonText: String,
            secondButtonText: String
        ): ConfirmationDialogFragment {
            // Values travel through arguments rather than constructor parameters so they survive
            // the fragment being recreated through the empty constructor.
            val fragment = ConfirmationDialogFragment()
            val bundle = bundleOf(
                EXTRAS_TITLE to title,
                EXTRAS_MESSAGE to message,
                EXTRAS_FIRST_BUTTON to firstButtonText,
                EXTRAS_SECOND_BUTTON to secondButtonText,
                ARGS_REQUEST_KEY to requestKey,
                ARGS_REQUEST_CODE to requestCode
            )
            fragment.arguments = bundle
            return fragment
        }
    }
}
