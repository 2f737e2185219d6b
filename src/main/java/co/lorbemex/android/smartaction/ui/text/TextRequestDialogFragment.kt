/*
 * Shows a dialog that cannot be cancelled, where the user types a text reply to a smart action
 * request. Its presenter is a ConfigLoader created in onCreate from the
 * "TextRequestDialogFragmentKey" argument. onResume calls presenter.loadValue, and displayText
 * fills the field. InputTextWatcher trims each edit into the presenter's cachedValue, enables Send
 * for 1 to 255 characters, and shows a length warning past 87.5% of that limit. Send routes the
 * cached text according to whether a communication is ongoing and whether input-text mode is on,
 * then closes the dialog. Cancel cancels the "text" agent request and closes. close dismisses the
 * dialog, closes the task when hosted in SmartActionActivity, and clears the ongoing smart action.
 */
package co.lorbemex.android.smartaction.ui.text

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.Keep
import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.RequestType
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.ConfigLoader
import co.lorbemex.android.MessagingView
import co.lorbemex.android.SendTextCallback
import co.lorbemex.android.SmartActionRequest
import co.lorbemex.android.Analytics2
import co.lorbemex.android.SmartActionManager
import co.lorbemex.android.R
import co.lorbemex.android.smartaction.ui.host.SmartActionActivity
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.style.UjetViewStyler

internal class TextRequestDialogFragment @Keep constructor() : BaseDialogFragment(), MessagingView {
    private var inputEditText: EditText? = null
    private var warningView: TextView? = null
    private var sendButton: FancyButton? = null

    /**
     * A single watcher instance, attached to the text field in onCreateDialog.
     */
    private val textWatcher: InputTextWatcher = InputTextWatcher()
    private var presenter: ConfigLoader? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle or a missing key both default to false.
        val isInputTextEnabled =
            arguments?.getBoolean("TextRequestDialogFragmentKey", false) ?: false

        presenter = ConfigLoader(
            this,
            isInputTextEnabled
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val p = presenter
        // The title is looked up only when the presenter exists. A null or empty result falls back
        // to the default title string.
        val title = if (p != null) {
            SmartActionManager.getSmartActionDescription(RequestType.TEXT)
        } else {
            null
        }
        val format = if (title.isNullOrEmpty()) {
            context?.getString(R.string.ujet_text_title)
        } else {
            title
        }
        val dialogBuilder = createPresenter().apply {
            layoutResId = R.layout.ujet_dialog_request_text
            this.title = format
            themeResId = -2
            gravity = Gravity.CENTER
        }.setCancelable(false)

        val dialog = dialogBuilder.create()

        dialog.findViewById<FancyButton>(R.id.cancel_button).apply {
            applyInvertedStyle(this)
            setOnClickListener { v -> onCancelClick(v) }
        }
        // The description is hidden when no smart action title is available; otherwise it is
        // styled and shown.
        dialog.findViewById<TextView>(R.id.description).apply {
            val description = if (presenter != null) {
                SmartActionManager.getSmartActionTitle(RequestType.TEXT)
            } else {
                null
            }
            if (description.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                UjetViewStyler.overrideTypeface(ujetStyle, this)
                UjetViewStyler.styleSecondaryText(ujetStyle, this)
                text = description
            }

        }
        dialog.findViewById<EditText>(R.id.text_request).apply {
            UjetViewStyler.styleSecondaryEditText(ujetStyle, this)
            addTextChangedListener(textWatcher)
            inputEditText = this
        }
        dialog.findViewById<TextView>(R.id.max_length_warning).apply {
            setTextColor(ujetStyle.colorText)
            visibility = View.GONE
            warningView = this
        }
        dialog.findViewById<FancyButton>(R.id.send).apply {
            UjetViewStyler.stylePrimaryButton(ujetStyle, this)
            // Send starts disabled, and only the watcher enables it, once the trimmed text has 1
            // to 255 characters.
            isEnabled = false
            setOnClickListener { v -> onSendClick(v) }
            sendButton = this
        }
        return dialog
    }

    override fun closeDialog() {
        val p = presenter ?: return
        SmartActionManager.cancelAgentRequest("text")
        if (p.view.isActive()) {
            p.view.close()
        }
    }

    /**
     * In this dialog the loading flag only sets whether the Send button is enabled.
     */
    override fun setLoading(loading: Boolean) {
        sendButton?.isEnabled = loading
    }

    /**
     * Dismisses first. If no activity is attached, neither the task close nor the clearing step
     * runs.
     */
    override fun close() {
        dismiss()
        val activity = activity ?: return
        if (activity is SmartActionActivity) {
            ActivityUtils.closeTask(activity)
        }
        SmartActionManager.clearOngoingSmartAction(activity.applicationContext)
    }

    override fun isActive(): Boolean {
        return isAdded
    }

    override fun onResume() {
        super.onResume()
        presenter?.loadValue()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        inputEditText = null
        warningView = null
        sendButton = null
    }

    override fun displayText(value: String?) {
        inputEditText?.setText(value)
    }

    override fun showUnreadCount(count: Int) {
        val message = getString(R.string.ujet_text_limit)
        // Formats the current length against the 255 limit, for example "230" with "255".
        warningView?.text = String.format(message, count.toString(), 255.toString())
        warningView?.visibility = View.VISIBLE
    }

    override fun hideChat() {
        warningView?.visibility = View.GONE
    }

    private fun onSendClick(view: View) {
        val p = presenter ?: return
        // Sends the trimmed value cached by the watcher, not the field's contents. When nothing is
        // cached, nothing is sent, but the dialog still closes.
        val text: String? = p.cachedValue
        if (text != null) {
            val isInputTextEnabled = p.enabled
            val smartActionUi = SmartActionManager.smartActionUi
            val instance = Analytics2.localRepository
            val communication = instance.ongoingCommunication

            // With no ongoing communication, non-empty text is either sent through
            // Analytics2.sendText or saved as input text, depending on the flag, and then a TEXT
            // smart action is started. Empty text sends nothing.
            if (communication == null) {
                if (text.isNotEmpty()) {
                    if (!isInputTextEnabled) {
                        Analytics2.sendText(text)
                    } else {
                        SmartActionManager.saveInputText(text)
                    }
                    Analytics2.startSmartAction(RequestType.TEXT, text, smartActionUi)
                }
            } else if (!isInputTextEnabled) {
                val actionId = if (Analytics2.localRepository.ongoingSmartActionId > 0)
                    Analytics2.localRepository.ongoingSmartActionId else null
                Analytics2.apiManager.sendText(
                    communication.getStatusText(),
                    communication.id,
                    SmartActionRequest(text, actionId),
                    SendTextCallback()
                )
            }
        }

        // Reached on every path, whether or not any text was sent.
        if (p.view.isActive()) {
            p.view.close()
        }
    }

    private fun onCancelClick(view: View) {
        val p = presenter ?: return
        SmartActionManager.cancelAgentRequest("text")
        if (p.view.isActive()) {
            p.view.close()
        }
    }

    /**
     * Declared inner so it can read the fragment's presenter.
     */
    inner class InputTextWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) = Unit

        override fun afterTextChanged(editable: Editable) = Unit

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            val p = presenter ?: return
            val value = charSequence.toString()
            if (p.view.isActive()) {
                // Strips characters up to and including the space character from both ends; for
                // example, "  hi \n" becomes "hi", with length 2.
                val inputText = value.trim { it <= ' ' }
                p.cachedValue = inputText

                // A length of 0 or above 255 disables Send; for example, 256 characters disables
                // it.
                when (inputText.length) {
                    !in 1..255 -> {
                        p.view.setLoading(false)
                    }
                    else -> {
                        p.view.setLoading(true)
                    }
                }

                when {
                    // The threshold is 255 × 0.875 = 223.125, so the warning appears from 224
                    // characters, and 223 characters hide it.
                    inputText.length > 255 * 0.875f -> {
                        p.cachedValue?.apply {
                            p.view.showUnreadCount(this.length)
                        }
                    }
                    else -> {
                        p.view.hideChat()
                    }
                }
            }
        }
    }
}
