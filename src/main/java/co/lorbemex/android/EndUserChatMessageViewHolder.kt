/*
 * Binds one end-user chat message into an inflated bubble row. It pads the row and styles the
 * bubble and text from the optional consumer bubble style, with defaults as backup. It then binds
 * the text, timestamp and resend controls and tags the views for accessibility. All work happens
 * in bind, which looks views up by id from itemView on each call, so it can run again on a
 * recycled holder.
 */
package co.lorbemex.android

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.lorbemex.android.app.chat.ChatStatusSource
import co.lorbemex.android.commons.domain.chat.message.EndUserChatMessage
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.modulemanager.common.ui.domain.ConsumerMessageStyle
import co.lorbemex.android.ui.style.UjetStyle
import co.lorbemex.android.ui.style.UjetViewStyler
import co.lorbemex.android.ui.util.StyleUtil
import cx.ujet.android.markdown.widgets.MarkdownTextView

class EndUserChatMessageViewHolder(adapter: ChatStatusSource,
                                   parent: ViewGroup,
                                   context: Context,
                                   ujetStyle: UjetStyle)
    : ChatMessageViewHolder(adapter,
                            context,
                            ujetStyle,
                            ChatMessageViewHolder2.ChatViewFactory.inflate(context,
                                                           parent,
                                                           R.layout.ujet_view_chat_message_end_user)) {

    fun bind(message: EndUserChatMessage, showAvatar: Boolean, showTimestamp: Boolean) {
        bindEndUserAvatar(itemView, showAvatar)

        // Init styles
        val uiStyle = getConfiguration().stylesOptions
        // Any null link in this chain leaves messageStyle null, and every style argument below is
        // then passed as null.
        val messageStyle: ConsumerMessageStyle? = uiStyle?.chatStyles?.consumerMessageBubbles

        val mainContainer: LinearLayout = itemView.findViewById(R.id.main_container)
        val paddingLeft = ujetStyle.dpToPx(18f).toInt()
        val paddingRight = ujetStyle.dpToPx(18f).toInt()
        val paddingBottom = ujetStyle.dpToPx(12f).toInt()
        // Start and end get 18dp, bottom 12dp and top none; toInt truncates each converted value
        // to whole pixels.
        mainContainer.setPaddingRelative(paddingLeft, 0, paddingRight, paddingBottom)

        val chatMessageContainer: LinearLayout = itemView.findViewById(R.id.chat_contents_container)
        val messageView: MarkdownTextView = itemView.findViewById(R.id.message)
        val background =
                ContextCompat.getDrawable(context, R.drawable.ujet_chat_message_background_end_user)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)

        // Only the start margin is set; these params are handed to applyDefaultStyle together with
        // the default drawable and top bubble colour.
        layoutParams.marginStart = ujetStyle.dpToPx(55f).toInt()

        val handled: Boolean = StyleUtil.applyDefaultStyle(
                context,
                ujetStyle,
                chatMessageContainer,
                messageStyle?.backgroundColor,
                messageStyle?.cornerRadius,
                messageStyle?.border,
                background,
                ujetStyle.chatEndUserMessageTopBubbleColor,
                layoutParams
        )

        UjetViewStyler.styleLocalChatText(ujetStyle, messageView)
        UjetViewStyler.styleLocalChatLinkText(ujetStyle, messageView)

        // Text is bound after the generic local chat styling, and the custom font and background
        // are applied after that, so where they set the same property the consumer style is what
        // remains.
        bindMessageText(messageView, message.message, true)
        StyleUtil.updateFontStyle(context, messageView, messageStyle?.font)
        StyleUtil.updateBackgroundStyle(
                messageView,
                messageStyle?.backgroundColor,
                messageStyle?.cornerRadius,
                messageStyle?.border
        )

        // Without the default style, keep the text clear of the custom border
        if (!handled) {
            val textPadding = StyleUtil.getTextPaddingWithInBorder(
                    context, messageStyle?.cornerRadius, messageStyle?.border
            ) ?: 0
            // Padding is added to the current values rather than set: a textPadding of 6 on a
            // start padding of 10 gives 16, and a null result adds nothing.
            messageView.setPaddingRelative(
                    messageView.paddingStart + textPadding,
                    messageView.paddingTop + textPadding,
                    messageView.paddingEnd + textPadding,
                    messageView.paddingBottom + textPadding
            )
        }

        bindTimestamp(itemView, message, showTimestamp)

        val resendButton: ImageButton = itemView.findViewById(R.id.btn_send_failed)
        val resendText: TextView = itemView.findViewById(R.id.resend_message)
        bindResendButton(message, resendButton, resendText)

        AccessibilityUtil.apply {
            // Labels the container, text, timestamp and resend text with the mobile user role
            // string, using the adapter position as the message id.
            addChatUserRole(
                    context.getString(R.string.ujet_chat_mobile_user),
                    mainContainer,
                    messageView,
                    itemView.findViewById(R.id.timestamp),
                    itemView.findViewById(R.id.resend_message),
                    messageId = adapterPosition)
        }
    }
}
