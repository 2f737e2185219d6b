/*
 * Binds the row for a chat-ended system message. It styles the message text and an end-chat button
 * from ujetStyle and, when present, from the configuration's system-message styles. It then sets
 * the row's accessibility action and announces the message once. Tapping the button asks the chat
 * session to scroll to the bottom.
 */
package co.lorbemex.android

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import co.lorbemex.android.app.chat.ChatStatusSource
import co.lorbemex.android.commons.domain.chat.message.ChatEndedMessage
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.modulemanager.common.ui.domain.ButtonStyle
import co.lorbemex.android.modulemanager.common.ui.domain.SystemMessageStyle
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.style.UjetStyle
import co.lorbemex.android.ui.style.UjetViewStyler
import co.lorbemex.android.ui.util.StyleUtil

/**
 * Inflates ujet_view_chat_ended into the parent and passes it as the item view.
 */
internal class ChatEndedViewHolder(
    adapter: ChatStatusSource,
    parent: ViewGroup,
    context: Context,
    ujetStyle: UjetStyle
) : ChatMessageViewHolder(
    adapter,
    context,
    ujetStyle,
    ChatMessageViewHolder2.ChatViewFactory.inflate(context, parent, R.layout.ujet_view_chat_ended)
) {
    fun bindMessage(message: ChatEndedMessage) {
        val messageTextView: TextView =
            itemView.findViewById<View>(R.id.message_text_view) as TextView
        UjetViewStyler.styleSecondaryText(ujetStyle, messageTextView)
        UjetViewStyler.overrideTypeface(ujetStyle, messageTextView)

        val stylesOptions = getConfiguration().stylesOptions

        // Each style level may be null; null values flow into the StyleUtil calls below.
        val styleInfo: SystemMessageStyle? = stylesOptions?.chatStyles?.systemMessages
        val buttonStyle: ButtonStyle? = styleInfo?.buttonStyle

        val messageText = message.message
        val isBackgroundStyleAvailable = StyleUtil.isBackgroundStyleAvailable(
            context, buttonStyle?.backgroundColor, buttonStyle?.cornerRadius,
            buttonStyle?.border
        )
        // A trailing newline is added only when the button has a usable background style.
        val formattedMessage = if (isBackgroundStyleAvailable) {
            messageText + "\n"
        } else {
            messageText
        }
        messageTextView.setText(formattedMessage)
        StyleUtil.updateFontStyle(context, messageTextView, styleInfo?.font)
        StyleUtil.updateBackgroundStyle(
            messageTextView,
            styleInfo?.backgroundColor,
            styleInfo?.cornerRadius,
            styleInfo?.border
        )

        // update padding only when border width is available
        val padding = StyleUtil.getTextPaddingWithInBorder(
            context, styleInfo?.cornerRadius,
            styleInfo?.border
        ) ?: 0
        // Adds the border padding to each side's existing padding, e.g. 8 px plus 4 px gives 12
        // px; with no border padding it adds 0.
        messageTextView.setPaddingRelative(
            messageTextView.paddingStart + padding,
            messageTextView.paddingTop + padding,
            messageTextView.paddingEnd + padding,
            messageTextView.paddingBottom + padding
        )

        val btnEndChat: FancyButton =
            itemView.findViewById<View>(R.id.chat_ended_button) as FancyButton
        // An explicit hide flag wins; otherwise a timeout hides the button, but it is still styled
        // and wired so a later bind can show it.
        if (message.hideEndChatButtonView) {
            btnEndChat.visibility = View.GONE
        } else {
            btnEndChat.visibility = if (message.isTimeout) View.GONE else View.VISIBLE
            UjetViewStyler.stylePrimaryButton(ujetStyle, btnEndChat)
            btnEndChat.setOnClickListener { onButtonClick(it) }
            StyleUtil.updateFontStyle(context, btnEndChat, buttonStyle?.font)
            StyleUtil.updateBackgroundStyle(
                btnEndChat,
                buttonStyle?.backgroundColor,
                buttonStyle?.cornerRadius,
                buttonStyle?.border
            )
        }

        AccessibilityUtil.updateAccessibilityAction(itemView, true, null)
        val accessibilityManager =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Keyed by adapter position, so the message is announced once for that row rather than on
        // every rebind.
        AccessibilityUtil.invokeAnnouncementOnce(
            accessibilityManager, getAdapterPosition(),
            messageTextView.getText().toString()
        )
    }

    /**
     * Does nothing when the adapter has no chat session.
     */
    private fun onButtonClick(view: View?) {
        val chatSession = adapter.getChatSession()
        chatSession?.onScrollToBottom()
    }
}
