package co.lorbemex.android

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.lorbemex.android.app.chat.ChatStatusSource
import co.lorbemex.android.commons.domain.chat.message.EndUserPhotoChatMessage
import co.lorbemex.android.commons.extensions.loadOrSetInvisible
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.ui.style.UjetStyle
import co.lorbemex.android.ui.util.StyleUtil

class PhotoChatViewHolder(adapter: ChatStatusSource, viewGroup: ViewGroup, context: Context, ujetStyle: UjetStyle) : DocumentChatViewHolder2(adapter, context, ujetStyle, ChatMessageViewHolder2.ChatViewFactory.inflate(context, viewGroup, R.layout.ujet_view_chat_message_photo)) {

    /**
     * Binds an end-user photo bubble and applies the chat styles from UjetStylesHolder. Without
     * custom options, the default bubble drawable and colours apply.
     */
    fun bind(message: EndUserPhotoChatMessage, shouldShowAvatar: Boolean, shouldShowTimestamp: Boolean) {
        bindEndUserAvatar(itemView, shouldShowAvatar)

        val photoContainer = itemView.findViewById<LinearLayout>(R.id.chat_contents_container)
        val style = ujetStyle
        // options may be null. Every style value read from it below is then null, and the defaults
        // are used.
        val chatStyle = UjetStylesHolder.options?.chatStyles

        val userMessageStyle = chatStyle?.consumerMessageBubbles
        val userMessageBg = ContextCompat.getDrawable(context, R.drawable.ujet_chat_message_background_end_user)

        val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The 55 dp start margin pushes the bubble toward the end side, as for other end-user
        // messages.
        layoutParams.marginStart = ujetStyle.dpToPx(55f).toInt()
        StyleUtil.applyDefaultStyle(
                context,
                style,
                photoContainer,
                userMessageStyle?.backgroundColor,
                userMessageStyle?.cornerRadius,
                userMessageStyle?.border,
                userMessageBg,
                ujetStyle.chatEndUserMessageTopBubbleColor,
                layoutParams
        )

        // Match the photo's corner radius with the rest of the message,
        // falling back to the default chat corner radius.
        val photoView = itemView.findViewById<ImageView>(R.id.photo_image_view)
        val userMessageCornerRadius = userMessageStyle?.cornerRadius?.toFloat() ?: 0f
        // A radius of zero, negative or missing counts as unset. For example, 8 becomes
        // dpToPx(8f), while 0 uses R.dimen.ujet_chat_corner_radius.
        val cornerRadius = if (userMessageCornerRadius > 0)
            ujetStyle.dpToPx(userMessageCornerRadius).toInt()
        else
            getDimension(R.dimen.ujet_chat_corner_radius)
        // The image view is hidden rather than left showing stale content when the thumbnail
        // cannot be loaded.
        photoView.loadOrSetInvisible(message.thumbnailFilename, cornerRadius)
        // apply photo image custom style
        StyleUtil.updateBackgroundStyle(
            photoView,
            userMessageStyle?.backgroundColor,
            userMessageStyle?.cornerRadius,
            userMessageStyle?.border
        )

        bindTimestamp(itemView, message, shouldShowTimestamp)
        bindResendButton(message,
                itemView.findViewById<ImageButton>(R.id.btn_send_failed),
                itemView.findViewById<TextView>(R.id.resend_message))
        // The photo is announced as an image sent by the mobile user. The adapter position is
        // passed so the label can reflect the item's place in the list.
        AccessibilityUtil.addChatUserRole(
                context.getString(R.string.ujet_chat_mobile_user),
                photoView,
                null,
                itemView.findViewById(R.id.timestamp),
                itemView.findViewById(R.id.resend_message),
                "",
                "",
                context.getString(R.string.ujet_chat_type_image),
                true,
                false,
                false,
                true,
                adapterPosition
        )
    }
}
