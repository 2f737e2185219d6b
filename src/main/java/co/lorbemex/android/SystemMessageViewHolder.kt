/*
 * Shows one system notice line in a chat list: the holder inflates the notification layout, and
 * showMessage binds HTML text into its message view. Base secondary-text styling is applied before
 * the configured system message font, background and padding, so the configured values are applied
 * last. The text is then handed to the accessibility helpers.
 */
package co.lorbemex.android

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.TextView

import androidx.core.text.HtmlCompat

import co.lorbemex.android.app.chat.ChatStatusSource
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.ui.style.UjetStyle
import co.lorbemex.android.ui.style.UjetViewStyler
import co.lorbemex.android.ui.util.StyleUtil

internal class SystemMessageViewHolder(
    adapter: ChatStatusSource, parent: ViewGroup,
    context: Context,
    style: UjetStyle
) : ChatMessageViewHolder(
    adapter,
    context,
    style,
    ChatMessageViewHolder2.ChatViewFactory.inflate(context, parent, R.layout.ujet_view_chat_message_notification)
) {

    fun showMessage(message: String) {
        // Throws if the view with id message is not a TextView.
        val textView =
            itemView.findViewById<View>(R.id.message) as TextView
        UjetViewStyler.styleSecondaryText(ujetStyle, textView)
        UjetViewStyler.styleSecondaryLinkText(ujetStyle, textView)
        UjetViewStyler.overrideTypeface(ujetStyle, textView)

        // Flag 0 is HtmlCompat's legacy mode.
        val text = HtmlCompat.fromHtml(message, 0)
        textView.text = text

        // Any link in this chain may be null; the style helpers below then receive null for the
        // missing values.
        val systemMessage = getConfiguration().stylesOptions?.chatStyles?.systemMessages
        StyleUtil.updateFontStyle(context, textView, systemMessage?.font)
        StyleUtil.updateBackgroundStyle(
            textView,
            systemMessage?.backgroundColor,
            systemMessage?.cornerRadius,
            systemMessage?.border
        )
        // Added to the padding updateBackgroundStyle set above, which sets it afresh whenever the
        // border gives an inset, so a view bound again does not gain it twice; 0 when no inset is
        // returned.
        val padding =
            StyleUtil.getTextPaddingWithInBorder(context, systemMessage?.cornerRadius, systemMessage?.border)
                ?: 0
        textView.setPaddingRelative(
            textView.paddingStart + padding,
            textView.paddingTop + padding,
            textView.paddingEnd + padding,
            textView.paddingBottom + padding
        )

        AccessibilityUtil.updateAccessibilityAction(textView, true, null)
        // The announcement is keyed by adapterPosition and uses the plain text left after HTML
        // conversion.
        AccessibilityUtil.invokeAnnouncementOnce(
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager,
            adapterPosition,
            textView.text.toString()
        )
    }

}
