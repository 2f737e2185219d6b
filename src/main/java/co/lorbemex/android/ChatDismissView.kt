/*
 * Builds a panel that offers to resume the current chat or start a new one. It is inflated from a
 * layout and styled from both the passed UjetStyle and the session's configured system-message
 * styles. The init block does all styling and wiring once. Taps are forwarded to two optional
 * callbacks, which callers set through the public fields or their setter methods. If no callback
 * is set, a tap does nothing.
 */
package co.lorbemex.android

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import co.lorbemex.android.app.chat.view.CustomMaterialButtonToggleGroup
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.ui.style.UjetStyle
import co.lorbemex.android.ui.style.UjetViewStyler
import co.lorbemex.android.ui.util.DesignUtil
import co.lorbemex.android.ui.util.StyleUtil
import com.google.android.material.button.MaterialButton

@SuppressLint("ViewConstructor")
internal class ChatDismissView(
    context: FragmentActivity,
    ujetStyle: UjetStyle
) : LinearLayout(context) {

    @JvmField
    var resumeChatButtonClickListener: (() -> Unit)? = null
    @JvmField
    var newChatButtonClickListener: (() -> Unit)? = null

    init {
        inflate(context, R.layout.ujet_view_chat_dismiss, this)
        isFocusable = false

        val messageTextView: TextView = findViewById(R.id.message_text_view)
        UjetViewStyler.styleSecondaryText(ujetStyle, messageTextView)
        UjetViewStyler.overrideTypeface(ujetStyle, messageTextView)

        // Every style value is optional, and a null anywhere in the chain passes null on to
        // StyleUtil.
        val styleOptions = SessionManager.configuration.stylesOptions
        val systemMessageStyle = styleOptions?.chatStyles?.systemMessages
        StyleUtil.updateFontStyle(context, messageTextView, systemMessageStyle?.font)
        StyleUtil.updateBackgroundStyle(messageTextView, systemMessageStyle?.backgroundColor, systemMessageStyle?.cornerRadius, systemMessageStyle?.border)

        // The padding StyleUtil derives from corner radius and border is added on top of the
        // layout's own padding on all four sides. It is 0 when StyleUtil returns null.
        val padding = StyleUtil.getTextPaddingWithInBorder(context, systemMessageStyle?.cornerRadius, systemMessageStyle?.border) ?: 0
        messageTextView.setPaddingRelative(
            messageTextView.paddingStart + padding,
            messageTextView.paddingTop + padding,
            messageTextView.paddingEnd + padding,
            messageTextView.paddingBottom + padding
        )

        val buttonStyle = SessionManager.configuration.stylesOptions?.chatStyles?.systemMessages?.buttonStyle
        // A divider separates the buttons only when a border width is configured. Its size uses
        // integer division: width 60 gives 60/3 + 60/20 = 20 + 3 = 23 dp, and widths below 3 give
        // 0.
        buttonStyle?.border?.width?.let {
            val borderWidth = it.toInt()
            val shape = GradientDrawable()
            val dpToPx = borderWidth / 3 + (borderWidth / 20)
            shape.setSize(DesignUtil.dpToPx(context, dpToPx).toInt(), DesignUtil.dpToPx(context, dpToPx).toInt())
            val buttonGroup: CustomMaterialButtonToggleGroup = findViewById(R.id.button_group_layout)
            buttonGroup.dividerDrawable = shape
            buttonGroup.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        }

        val resumeChatButton: MaterialButton = findViewById(R.id.resume_chat_button)
        UjetViewStyler.stylePrimaryButton(ujetStyle, resumeChatButton)
        applyButtonStyle(resumeChatButton)
        resumeChatButton.setOnClickListener {
            this.handleResumeChatClick(
                it
            )
        }
        val talkbackText = context.getString(R.string.ujet_chat_activate_text_talkback)
        AccessibilityUtil.addButtonRoleToToggleButton(resumeChatButton, talkbackText)

        val newChatButton: MaterialButton = findViewById(R.id.new_chat_button)
        UjetViewStyler.stylePrimaryButton(ujetStyle, newChatButton)
        applyButtonStyle(newChatButton)
        newChatButton.setOnClickListener { this.handleNewChatClick(it) }
        val newChatTalkbackText = context.getString(R.string.ujet_chat_activate_text_talkback)
        AccessibilityUtil.addButtonRoleToToggleButton(newChatButton, newChatTalkbackText)
    }

    /**
     * Same effect as assigning the field directly. A later call replaces the earlier listener.
     */
    fun setNewChatButtonClickListener(listener: () -> Unit) {
        newChatButtonClickListener = listener
    }

    fun setResumeChatButtonClickListener(listener: () -> Unit) {
        resumeChatButtonClickListener = listener
    }

    /**
     * Re-reads the configured button style on each call, so it reflects the configuration at that
     * moment. Missing style parts are passed on as null.
     */
    fun applyButtonStyle(button: MaterialButton) {
        val buttonStyle = SessionManager.configuration.stylesOptions?.chatStyles?.systemMessages?.buttonStyle

        StyleUtil.updateFontStyle(context, button, buttonStyle?.font)
        StyleUtil.updateBackgroundStyle(button, buttonStyle?.backgroundColor, buttonStyle?.cornerRadius, buttonStyle?.border)
    }

    /**
     * The clicked view is ignored, and only the stored callback runs, if one is set.
     */
    private fun handleResumeChatClick(@Suppress("UNUSED_PARAMETER") v: View) {
        resumeChatButtonClickListener?.invoke()
    }

    private fun handleNewChatClick(@Suppress("UNUSED_PARAMETER") v: View) {
        newChatButtonClickListener?.invoke()
    }
}
