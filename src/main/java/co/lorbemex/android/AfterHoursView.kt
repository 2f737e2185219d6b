/*
 * Builds the after-hours notice for chat: a message text and a restart button whose click goes to
 * a listener set later. The constructor inflates the layout and applies the system-message styles
 * from the session configuration to both views. setMessage fills the text either as plain text or
 * as a spannable whose links can be tapped.
 */
package co.lorbemex.android

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.style.UjetStyle
import co.lorbemex.android.ui.style.UjetViewStyler
import co.lorbemex.android.ui.util.StyleUtil

@SuppressLint("ViewConstructor")
internal class AfterHoursView(context: FragmentActivity, ujetStyle: UjetStyle) :
    LinearLayout(context) {

    /**
     * The button's click handler reads this field when clicked, so a listener can be set or
     * replaced after construction; a click before any listener is set does nothing.
     */
    private var restartClickListener: (() -> Unit)? = null
    private val messageView: TextView?

    init {
        inflate(context, R.layout.ujet_view_chat_after_hours, this)
        isFocusable = false

        val systemMessages = SessionManager.configuration.stylesOptions?.chatStyles?.systemMessages

        messageView = findViewById<TextView>(R.id.after_hours_message).apply {
            UjetViewStyler.styleSecondaryText(ujetStyle, this)
            UjetViewStyler.overrideTypeface(ujetStyle, this)
            StyleUtil.updateFontStyle(context, this, systemMessages?.font)
            StyleUtil.updateBackgroundStyle(this,
                systemMessages?.backgroundColor, systemMessages?.cornerRadius,
                systemMessages?.border)

            // Inset the text by the padding the border needs
            val borderTextInset = StyleUtil.getTextPaddingWithInBorder(context,
                systemMessages?.cornerRadius, systemMessages?.border)
            (borderTextInset?:0).let {
                // The inset is added to the layout's own padding on every side, e.g. 8 px padding
                // and a 4 px inset give 12 px; with no inset the padding stays as it was.
                setPaddingRelative(paddingStart+it, paddingTop+it, paddingEnd+it, paddingBottom+it)
            }
        }

        findViewById<FancyButton>(R.id.restart_button).run {
            setCustomTypeFace(ujetStyle.typeFace)
            val buttonStyle = systemMessages?.buttonStyle
            StyleUtil.updateFontStyle(context, this, buttonStyle?.font)
            StyleUtil.updateBackgroundStyle(this,
                buttonStyle?.backgroundColor, buttonStyle?.cornerRadius,
                buttonStyle?.border)
            setOnClickListener { restartClickListener?.invoke() }
        }
    }

    fun setMessage(spannableText: SpannableStringBuilder) {
        messageView?.run {
            text = spannableText
            // Link spans only react to taps when the view is clickable and uses
            // LinkMovementMethod; the String overload below leaves both settings as they are.
            isClickable = true
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun setRestartChatButtonClickListener(listener: () -> Unit) {
        restartClickListener = listener
    }

    fun setMessage(text: String) {
        messageView?.run { this.text = text }
    }
}
