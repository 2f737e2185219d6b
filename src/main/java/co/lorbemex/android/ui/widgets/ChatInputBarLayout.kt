/*
 * Shows the chat footer: a message field with photo, escalate and cobrowse buttons, a transfer
 * banner and a row of quick-reply buttons. init must run first, because it stores the style and
 * listener that most other methods check, and it wires every button click and the text watcher to
 * the listener. As the user types, each change is cached through the listener, and a preview is
 * sent at most once per two-second window by a main-looper Handler message. Pressing Enter sends
 * the text and clears the field. The transfer banner disables the input controls while it is shown
 * and enables them again when it hides.
 */
package co.lorbemex.android.ui.widgets

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import co.lorbemex.android.commons.domain.chat.message.QuickReplyButton
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentQuickReplyButtonsChatMessage
import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage
import co.lorbemex.android.modulemanager.common.ui.UjetStylesOptions
import co.lorbemex.android.modulemanager.common.ui.domain.ChatInputBarStyle
import co.lorbemex.android.ui.R
import co.lorbemex.android.ui.extensions.setVisibility
import co.lorbemex.android.ui.style.UjetStyle
import co.lorbemex.android.ui.style.UjetViewStyler
import co.lorbemex.android.ui.util.DesignUtil
import co.lorbemex.android.ui.util.StyleUtil
import com.google.android.material.button.MaterialButton
import java.util.concurrent.TimeUnit

/**
 * Defines the layout and logic for the chat chatInputBar region of the layout.
 */
class ChatInputBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    companion object {
        /**
         * The `what` code of the only message the preview handler acts on, so that onStop can
         * remove pending previews by this code.
         */
        private const val MSG_UPDATE_MESSAGE_PREVIEW = 1
        /**
         * Delay in milliseconds between scheduling a preview and sending it. No new preview is
         * scheduled while one is pending, so steady typing sends at most one preview every 2
         * seconds.
         */
        private const val MESSAGE_PREVIEW_DELAY = 2_000L
        private const val INPUT_FIELD_MAX_LINES = 4
        /**
         * Delay in milliseconds before the escalate button takes focus and is announced.
         */
        private const val ESCALATE_BUTTON_ANNOUNCEMENT_DELAY_DURATION = 300L

        /**
         * Five view ids for quick-reply slots, matched to replies by index.
         * updateQuickReplyButtons takes at most five replies, so an index never goes past this
         * list.
         */
        private val virtualAgentQuickReplyButtonViewIds = listOf(
            R.id.quick_reply_button_1,
            R.id.quick_reply_button_2,
            R.id.quick_reply_button_3,
            R.id.quick_reply_button_4,
            R.id.quick_reply_button_5
        )
    }

    /**
     * ChatInputBarListener allows clients to respond to different user actions events.
     */
    interface ChatInputBarListener {
        /**
         * Called when cobrowse button is clicked.
         */
        fun onCobrowseButtonClicked()

        /**
         * Called when a quick reply button is clicked
         * @param message chat message received from virtual agent
         * @param quickReplyButton quick reply button that has been clicked
         */
        fun onQuickReplyClicked(
            message: VirtualAgentQuickReplyButtonsChatMessage,
            quickReplyButton: QuickReplyButton
        )

        /**
         * Called when photo button is clicked.
         */
        fun onPhotoIconClicked()

        /**
         * Called to escalate conversation.
         */
        fun showEscalateConfirmation()

        /**
         * Checks if chat message preview needs to be sent.
         */
        fun isChatPreviewAvailable(): Boolean?

        /**
         * Called when chat message preview needs to be send.
         */
        fun onSendChatMessagePreview(message: String)

        /**
         * Called when a message is send from chat
         */
        fun onChatMessageSend(message: String)

        /**
         * Set the chat input to be cached.
         * @param chatInput input to be cached.
         */
        fun onSetChatInput(chatInput: String)
    }

    /**
     * Runs on the main looper. The text is read when the message fires, not when it is scheduled,
     * so the preview carries whatever was typed during the 2-second wait. Returning false for
     * other codes leaves them unhandled.
     */
    private val messageUpdateHandler: Handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            MSG_UPDATE_MESSAGE_PREVIEW -> {
                // Fire message update event
                listener?.onSendChatMessagePreview(ongoingInputMessage)

                return@Handler true
            }
            else -> return@Handler false
        }
    }

    /**
     * Set only in init. The style methods and updateQuickReplyButtons check isInitialized and skip
     * their work until it is set.
     */
    private lateinit var ujetStyle: UjetStyle
    /**
     * Null until init, and every callback uses a safe call, so clicks and typing before init reach
     * no one.
     */
    private var listener: ChatInputBarListener? = null
    /**
     * Copied in init from rootView's height as laid out, and put back by setChatInputVisible when
     * the input is shown again. It stays 0 before init.
     */
    private var footerViewHeight = 0
    /**
     * Text before the latest edit, set in beforeTextChanged. afterTextChanged compares against it
     * to skip changes that leave the text the same.
     */
    private var ongoingInput: String = ""
    /**
     * Null when no style options are given. The visibility checks compare against false, so a
     * missing style counts as visible.
     */
    private var inputBarStyles: ChatInputBarStyle? = null
    private var quickReplyButtons: View? = null

    // Transfer progress UI elements
    private var bannerTopBorder: View? = null
    /**
     * This and the next two banner views are looked up in applyBannerContainerStyles and stay null
     * if ujetStyle was not set, so every use goes through a safe call.
     */
    private var descriptionText: TextView? = null
    private var progressBar: UjetProgressBar? = null
    private var successIcon: ImageView? = null

    private val ongoingInputMessage: String
        get() = messageEditText.text.toString()

    /**
     * inflate with this view as parent attaches the layout and returns this view, so apply sets
     * this view's own params before findViewById picks the inner root.
     */
    private val rootView: LinearLayout =
        LayoutInflater.from(context).inflate(R.layout.chat_input_bar_layout, this).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }.findViewById(R.id.root_view)

    /**
     * Property initializers run in order, so these lookups find their views only because the
     * inflation above has already happened.
     */
    private val bannerContainer: LinearLayout = findViewById(R.id.banner_container)

    private val mainInputContainer: LinearLayout = findViewById(R.id.main_input_container)

    private val sendPhotoButton: ImageView = findViewById(R.id.photo_button)

    private val escalateButton: ImageView = findViewById(R.id.escalate_button)

    private val cobrowseButton: ImageView = findViewById(R.id.cobrowse_button)

    private val messageEditText: EditText = findViewById(R.id.message_edit_text)

    /**
     * Hides the banner and enables the inputs again, then drops the banner references. Later
     * banner text and progress updates through those references do nothing.
     */
    fun clearResources() {
        hideTransferBanner()
        bannerTopBorder = null
        descriptionText = null
        progressBar = null
    }

    /**
     * Skips empty text and text equal to the current field. setText fires the text watcher, which
     * would cache the same input again and could schedule a preview.
     */
    fun displaySavedChatInput(message: String) {
        if (message.isNotEmpty() && message != ongoingInputMessage) {
            messageEditText.setText(message)
        }
    }

    fun getCoBrowseButtonView(): ImageView {
        return cobrowseButton
    }

    /**
     * True only when enabled and the style does not hide the icon. For example, isEnabled true
     * with no cobrowseIcon style gives true.
     */
    fun getCoBrowseButtonVisibility(isEnabled: Boolean): Boolean {
        return isEnabled && inputBarStyles?.cobrowseIcon?.visible != false
    }

    fun init(
        ujetStyle: UjetStyle,
        listener: ChatInputBarListener,
        alwaysShowPhotoButton: Boolean,
        styleOptions: UjetStylesOptions?,
        sendPhotoButtonText: String,
        escalateButtonText: String,
        coBrowseButtonText: String
    ) {
        // ujetStyle is set first because each apply step below returns early without it. The
        // listener is set before the watcher is added and before the setText("") inside
        // applyMessageBoxStyles.
        this.ujetStyle = ujetStyle
        this.listener = listener
        // Must be set before applyEscalateButtonStyles, which reads this field instead of taking a
        // parameter.
        inputBarStyles = styleOptions?.chatStyles?.userInputBar
        footerViewHeight = rootView.layoutParams.height
        quickReplyButtons = rootView.findViewById(R.id.footer_quick_reply_buttons)
        applyBannerContainerStyles()
        applyMainInputContainerStyles(inputBarStyles)
        applySendPhotoButtonStyles(alwaysShowPhotoButton, inputBarStyles, sendPhotoButtonText)
        applyEscalateButtonStyles(escalateButtonText)
        applyCobrowseButtonStyles(inputBarStyles, coBrowseButtonText)
        applyMessageBoxStyles(inputBarStyles)
    }

    /**
     * Invoke accessibility focus event on the escalate button after a short delay.
     */
    fun invokeFocusEventOnEscalateButton() {
        // Waits 300 ms, then requests focus and sends a focused accessibility event so the button
        // is announced.
        handler.postDelayed(Runnable {
            escalateButton.requestFocus()
            escalateButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }, ESCALATE_BUTTON_ANNOUNCEMENT_DELAY_DURATION)
    }

    /**
     * Only pending preview messages are removed. The delayed banner hide and the escalate focus
     * use other handlers.
     */
    fun onStop() {
        // Remove message updates as soon as the view is stopped
        messageUpdateHandler.removeMessages(MSG_UPDATE_MESSAGE_PREVIEW)
    }

    /**
     * Returns early when rootView has no layout params. Hiding collapses the height to 0 and
     * closes the keyboard. Showing restores the height saved in init, which is 0 if init has not
     * run.
     */
    fun setChatInputVisible(activity: Activity, isActivated: Boolean) {
        val layoutParams = rootView.layoutParams ?: return

        setVisibility(messageEditText, isActivated, View.VISIBLE, View.GONE)
        if (isActivated) {
            layoutParams.height = footerViewHeight
            rootView.layoutParams = layoutParams
        } else {
            layoutParams.height = 0
            rootView.layoutParams = layoutParams
            hideKeyboard(activity)
        }
    }

    /**
     * Shown only when enabled and the style does not hide the escalate icon.
     */
    fun setEscalateEnabled(enabled: Boolean) {
        setVisibility(
            escalateButton,
            enabled && inputBarStyles?.escalateIcon?.visible != false,
            View.VISIBLE,
            View.GONE
        )
    }

    fun setHint(hint: String?) {
        messageEditText.hint = hint
    }

    /**
     * Sets the label together with IME_ACTION_SEND as the action id, replacing the label and id
     * set in applyMessageBoxStyles.
     */
    fun setImeActionLabel(label: String) {
        messageEditText.setImeActionLabel(label, EditorInfo.IME_ACTION_SEND)
    }

    fun setSendPhotoEnabled(isEnabled: Boolean) {
        // While the banner is visible the request is ignored, so the photo button stays disabled
        // during a transfer.
        if (bannerContainer.visibility == View.VISIBLE) {
            return
        }

        sendPhotoButton.isEnabled = isEnabled
    }

    fun showTransferBanner(message: String) {
        // Disables the inputs before the banner becomes visible. Once it is visible,
        // setSendPhotoEnabled would ignore the disable request.
        setMainContainerEnabled(false)
        setBannerViewVisibility(true, false)
        descriptionText?.text = message

        // Slide up animation to transfer banner
        val animation = TranslateAnimation(0f, 0f, bannerContainer.height.toFloat(), 0f).also {
            it.duration = 300L
            it.fillAfter = true // Do not allow start state to override end state
        }

        bannerContainer.startAnimation(animation)
    }

    fun showTransferFinishedView(message: String) {
        // Passes only successIcon, so the banner stays visible. The progress bar is hidden and the
        // check icon shown.
        descriptionText?.text = message
        setBannerViewVisibility(successIcon = true)

        // Hide view after two seconds
        Handler(Looper.getMainLooper()).postDelayed(
            {
                hideTransferBanner()
            },
            TimeUnit.SECONDS.toMillis(2)
        )
    }

    fun updateQuickReplyButtons(lastMessage: ChatMessage?) {
        // Any other message type, or a null message, hides the whole quick-reply row.
        if (lastMessage !is VirtualAgentQuickReplyButtonsChatMessage ||
            !lastMessage.quickReplyButtonsVisible
        ) {
            quickReplyButtons?.visibility = View.GONE
            return
        }

        quickReplyButtons?.let { quickReplyButtons ->
            quickReplyButtons.visibility = View.VISIBLE

            // Reset and hide all quick reply buttons
            virtualAgentQuickReplyButtonViewIds.forEach { viewId ->
                quickReplyButtons.findViewById<View>(viewId).visibility = View.GONE
            }

            // Before init, the row stays visible with every slot hidden.
            if (!::ujetStyle.isInitialized) {
                return
            }

            // Show up to 5 buttons
            lastMessage.quickReplyButtons.take(5).forEachIndexed { index, quickReplyButton ->
                val button = quickReplyButtons.findViewById<MaterialButton>(
                    virtualAgentQuickReplyButtonViewIds[index]
                )
                button.visibility = View.VISIBLE
                UjetViewStyler.stylePrimaryButton(ujetStyle, button)

                button.text = quickReplyButton.title
                // The click passes this message and this reply to the listener.
                button.setOnClickListener {
                    listener?.onQuickReplyClicked(lastMessage, quickReplyButton)
                }
            }
        }
    }

    private fun applyBannerContainerStyles() {
        // Without ujetStyle the banner keeps its layout defaults and its view references stay
        // null.
        if (!::ujetStyle.isInitialized) {
            return
        }

        bannerContainer.visibility = View.GONE
        bannerContainer.setBackgroundColor(ujetStyle.primaryBackgroundColor)
        findViewById<View>(R.id.banner_top_border)?.setBackgroundColor(ujetStyle.dividerBackgroundColor)
        bannerTopBorder = bannerContainer.findViewById(R.id.banner_top_border)
        // Banner description text gets the style's typeface and secondary text look.
        descriptionText = bannerContainer.findViewById<TextView>(R.id.description)?.also {
            UjetViewStyler.overrideTypeface(ujetStyle, it)
            UjetViewStyler.styleSecondaryText(ujetStyle, it)
        }
        // The progress bar is tinted light gray. SRC_IN keeps the drawable's shape and replaces
        // its color.
        progressBar = bannerContainer.findViewById<UjetProgressBar>(R.id.progressBar).also {
            val colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(it.context, R.color.ujet_gray_lighter),
                BlendModeCompat.SRC_IN
            )
            it.colorFilter = colorFilter
        }
        // The check icon starts hidden and appears only through showTransferFinishedView.
        successIcon = bannerContainer.findViewById<ImageView>(R.id.success_icon)?.also {
            it.visibility = View.GONE
        }
    }

    private fun applyCobrowseButtonStyles(userInputBarStyle: ChatInputBarStyle?, contentDescription: String?) {
        cobrowseButton.contentDescription = contentDescription
        // The condition picks GONE, so the icon is hidden only when the style sets visible to
        // false. A missing style leaves it visible.
        setVisibility(
            cobrowseButton,
            userInputBarStyle?.cobrowseIcon?.visible == false,
            View.GONE,
            View.VISIBLE
        )
        setButtonImageOfDefault(
            cobrowseButton.context,
            cobrowseButton,
            userInputBarStyle?.cobrowseIcon?.icon,
            R.drawable.ujet_ic_cobrowse_chat
        )
        // The listener is read when the click happens, so a listener set later is still used.
        cobrowseButton.setOnClickListener {
            listener?.onCobrowseButtonClicked()
        }
    }

    private fun applyEscalateButtonStyles(contentDescription: String?) {
        escalateButton.contentDescription = contentDescription
        // Same rule as cobrowse: hidden only when the style sets visible to false. The enabled
        // state is handled later by setEscalateEnabled.
        setVisibility(
            escalateButton,
            inputBarStyles?.escalateIcon?.visible == false,
            View.GONE,
            View.VISIBLE
        )
        setButtonImageOfDefault(
            escalateButton.context,
            escalateButton,
            inputBarStyles?.escalateIcon?.icon,
            R.drawable.ujet_ic_escalate_chat
        )
        escalateButton.setOnClickListener {
            listener?.showEscalateConfirmation()
        }
    }

    private fun applyMainInputContainerStyles(userInputBarStyle: ChatInputBarStyle?) {
        if (!::ujetStyle.isInitialized) {
            return
        }

        mainInputContainer.also { container ->
            val border: View = container.findViewById(R.id.top_border)
            // A color name that cannot be resolved, or a missing one, gives 0.
            val narrowColor = StyleUtil.getColorResIdByName(
                context,
                userInputBarStyle?.topBorder?.color
            )
            // Without a color the border gets height 0. With a color but no width, the width also
            // becomes 0 px.
            if (narrowColor == 0) {
                // Make the top border invisible
                border.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0)
            } else {
                border.setBackgroundColor(DesignUtil.getColor(context, narrowColor))
                val widthInPx = DesignUtil.dpToPx(
                    context,
                    userInputBarStyle?.topBorder?.width ?: 0
                )
                border.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, widthInPx.toInt())
            }

            // The container falls back to the style's footer color when the configured background
            // name does not resolve.
            val colorResId = StyleUtil.getColorResIdByName(
                context,
                userInputBarStyle?.backgroundColor
            )
            container.setBackgroundColor(
                if (colorResId == 0) {
                    ujetStyle.chatFooterBackgroundColor
                } else {
                    ContextCompat.getColor(context, colorResId)
                }
            )
        }
    }

    private fun applyMessageBoxStyles(userInputBarStyle: ChatInputBarStyle?) {
        if (!::ujetStyle.isInitialized) {
            return
        }
        messageEditText.apply {
            UjetViewStyler.overrideTypeface(ujetStyle, messageEditText)
            UjetViewStyler.styleTertiaryEditText(ujetStyle, messageEditText)

            // Set cursor color
            val cursorColorId = StyleUtil.getColorResIdByName(
                context,
                userInputBarStyle?.inputField?.cursorColor
            )
            // The cursor is changed only when a color name resolves to a resource.
            if (cursorColorId != 0) {
                // SDK 29 and above allow setting the cursor drawable directly
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // A two-color gradient with the same color at both ends gives a solid bar 2 dp
                    // wide and as tall as the text size.
                    val cursorWidthInPx = DesignUtil.dpToPx(context, 2).toInt()
                    val color = ContextCompat.getColor(context, cursorColorId)
                    val colors = intArrayOf(color, color)
                    val drawable = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors).also { drawable ->
                        drawable.setSize(cursorWidthInPx, textSize.toInt())
                    }
                    textCursorDrawable = drawable
                } else {
                    // Support SDK versions lower than 29
                    StyleUtil.setCursorColor(messageEditText, cursorColorId)
                }
            }

            // Update the chat input message's hint when one is configured
            userInputBarStyle?.inputField?.placeholderText?.let { sdkHint ->
                hint = sdkHint
            }

            val messageBoxFontStyle = userInputBarStyle?.inputField?.font
            StyleUtil.updateFontStyle(context, messageEditText, messageBoxFontStyle)

            // Each change first caches the full text through onSetChatInput, then may schedule a
            // preview. For example, going from "hi" to "hi!": beforeTextChanged stores "hi", the
            // texts differ, and if no preview is pending one is scheduled for 2 seconds later.
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(cs: CharSequence, start: Int, count: Int, after: Int) {
                    ongoingInput = cs.toString()
                }

                override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(ed: Editable) {
                    val chatInput = ed.toString()
                    // Set the chat input on every pressed key
                    listener?.onSetChatInput(chatInput)

                    // Skip blank input
                    if (chatInput.isBlank()) {
                        return
                    }
                    // Schedule a preview only when available, changed and not already pending
                    if (listener?.isChatPreviewAvailable() != true ||
                        ongoingInput == chatInput ||
                        messageUpdateHandler.hasMessages(MSG_UPDATE_MESSAGE_PREVIEW)
                    ) {
                        return
                    }

                    ongoingInput = chatInput
                    messageUpdateHandler.sendMessageDelayed(
                        messageUpdateHandler.obtainMessage(
                            MSG_UPDATE_MESSAGE_PREVIEW
                        ),
                        MESSAGE_PREVIEW_DELAY
                    )
                }
            })
            // The send action, single-line text input class and four visible lines apply to the
            // soft keyboard and the field size.
            imeOptions = EditorInfo.IME_ACTION_SEND
            setRawInputType(InputType.TYPE_CLASS_TEXT)
            maxLines = INPUT_FIELD_MAX_LINES
            // Register onSendChatMessage callback
            setImeActionLabel("Send", KeyEvent.KEYCODE_ENTER)
            // An action without a KeyEvent returns false and sends nothing. An Enter key event
            // with text sends it, but every key event is consumed by returning true.
            setOnEditorActionListener { v, _, event ->
                if (event == null) {
                    return@setOnEditorActionListener false
                }

                // length() counts whitespace, so a message of only spaces is still sent.
                if (length() > 0 && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    listener?.onChatMessageSend(v.text.toString())
                    // Clear chat input if sending message
                    setText("")
                }
                true
            }
            // This fires the watcher once during init, so the listener gets onSetChatInput with an
            // empty string.
            setText("")

            // Uses the same background color name as the container, with the same fallback.
            val backgroundColor = StyleUtil.getColorResIdByName(
                context,
                userInputBarStyle?.backgroundColor
            )
            // Set border background
            val widthPixels = DesignUtil.dpToPx(context, userInputBarStyle?.inputField?.border?.width ?: 0)
            val borderColor = userInputBarStyle?.inputField?.border?.color
            // The radius is a string. For example, "8.5" becomes 8 dp, and text that is not a
            // number gives 0.
            val radiusPixels = DesignUtil.dpToPx(context, userInputBarStyle?.inputField?.cornerRadius?.toFloatOrNull()?.toInt() ?: 0)
            background = StyleUtil.createBorderedBackground(
                context,
                if (backgroundColor == 0) {
                    ujetStyle.chatFooterBackgroundColor
                } else {
                    ContextCompat.getColor(context, backgroundColor)
                },
                widthPixels,
                borderColor,
                radiusPixels
            )

            // Horizontal padding is the border width plus the layout padding dimension, so text
            // stays clear of the border.
            val textPaddingPixels = (
                widthPixels +
                DesignUtil.getDimensionPixelSize(context, R.dimen.ujet_chat_input_bar_layout_padding)
                ).toInt()
            // Vertical padding adds a quarter of the corner radius. For example, a radius of 16 px
            // adds 4 px on top of the horizontal padding.
            val verticalPaddingPixels = (radiusPixels / 4).toInt() + textPaddingPixels
            setPadding(textPaddingPixels, verticalPaddingPixels, textPaddingPixels, verticalPaddingPixels)
        }
    }

    private fun applySendPhotoButtonStyles(
        alwaysShowPhotoButton: Boolean,
        userInputBarStyle: ChatInputBarStyle?,
        contentDescription: String?
    ) {
        sendPhotoButton.contentDescription = contentDescription

        // Hidden only when the photo button is not forced on and the style sets the camera icon to
        // invisible.
        setVisibility(
            sendPhotoButton,
            !alwaysShowPhotoButton && userInputBarStyle?.cameraIcon?.visible == false,
            View.GONE,
            View.VISIBLE
        )

        setButtonImageOfDefault(
            sendPhotoButton.context,
            sendPhotoButton,
            userInputBarStyle?.cameraIcon?.icon,
            R.drawable.ujet_ic_camera
        )
        // Clicks still reach the listener when the button is visible but has been disabled through
        // setSendPhotoEnabled? No: a disabled view gets no clicks, so the banner's disable stops
        // them.
        sendPhotoButton.setOnClickListener {
            listener?.onPhotoIconClicked()
        }
    }

    /**
     * Returns without action when the input service is missing or the field has no window token,
     * for example when it is not attached.
     */
    private fun hideKeyboard(activity: Activity) {
        val inputMethodManager =
            activity.applicationContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                ?: return
        val windowToken = messageEditText.windowToken ?: return
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    private fun hideTransferBanner() {
        // The banner is hidden before the inputs are enabled. Otherwise setSendPhotoEnabled would
        // see the banner still visible and keep the photo button disabled.
        setBannerViewVisibility(false)
        setMainContainerEnabled(true)
    }

    /**
     * A null argument leaves that group of views as it is. The parameters shadow the fields, so
     * the fields are reached through this.
     */
    private fun setBannerViewVisibility(
        progressBar: Boolean? = null,
        successIcon: Boolean? = null
    ) {
        if (progressBar != null) {
            bannerTopBorder?.visibility = if (progressBar) View.VISIBLE else View.GONE
            descriptionText?.visibility = if (progressBar) View.VISIBLE else View.GONE
            bannerContainer.visibility = if (progressBar) View.VISIBLE else View.GONE
        }
        if (successIcon != null) {
            this.progressBar?.visibility = if (successIcon) View.GONE else View.VISIBLE
            this.successIcon?.visibility = if (successIcon) View.VISIBLE else View.GONE
        }
    }

    /**
     * Falls back to the given drawable when the icon name does not resolve. The styler is told
     * whether the default icon was used.
     */
    private fun setButtonImageOfDefault(context: Context, iv: ImageView, iconKey: String?, @DrawableRes drawable: Int) {
        val iconId = StyleUtil.getDrawableResIdByName(context, iconKey)
        iv.setImageResource(if (iconId == 0) drawable else iconId)

        if (::ujetStyle.isInitialized) {
            UjetViewStyler.styleChatButton(ujetStyle, iv, iconId == 0)
        }
    }

    /**
     * The photo button goes through setSendPhotoEnabled, so it honors the banner check. The other
     * three controls change directly.
     */
    private fun setMainContainerEnabled(boolean: Boolean) {
        messageEditText.isEnabled = boolean
        setSendPhotoEnabled(boolean)
        cobrowseButton.isEnabled = boolean
        escalateButton.isEnabled = boolean
    }
}
