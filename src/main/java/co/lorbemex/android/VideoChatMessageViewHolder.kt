/*
 * Binds a video message sent by the end user into a chat row: the avatar, a styled bubble, the
 * thumbnail, the timestamp, the resend controls and the accessibility labels. The bubble's colour,
 * radius and border come from the consumer-bubble styles of the configuration. They are passed to
 * StyleUtil together with the default end-user background drawable and the style's top-bubble
 * colour. The thumbnail gets the same background and border as the bubble, with a corner radius
 * worked out separately.
 */
package co.lorbemex.android

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.lorbemex.android.app.chat.ChatStatusSource
import co.lorbemex.android.commons.domain.chat.message.VideoChatMessage
import co.lorbemex.android.commons.extensions.loadOrSetInvisible
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.ui.style.UjetStyle
import co.lorbemex.android.ui.util.StyleUtil

internal class VideoChatMessageViewHolder(
    adapter: ChatStatusSource,
    parent: ViewGroup,
    context: Context,
    ujetStyle: UjetStyle
) : DocumentChatViewHolder(
    adapter,
    context,
    ujetStyle,
    ChatMessageViewHolder2.ChatViewFactory.inflate(
        context,
        parent,
        R.layout.ujet_view_chat_message_video
    )
) {

    fun bindVideoMessage(message: VideoChatMessage, showAvatar: Boolean, showTimestamp: Boolean) {
        bindEndUserAvatar(itemView, showAvatar)

        val chatContents = itemView.findViewById<LinearLayout>(R.id.chat_contents_container)
        val consumerMessageBubbles = getConfiguration().stylesOptions?.chatStyles?.consumerMessageBubbles
        val defaultBackGroundDrawable = ContextCompat.getDrawable(context, R.drawable.ujet_chat_message_background_end_user)
        val margin = 55f
        // The bubble wraps its content and is pushed in from the start by 55, converted to pixels
        // with dpToPx.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { marginStart = ujetStyle.dpToPx(margin).toInt() }

        StyleUtil.applyDefaultStyle(context, ujetStyle, chatContents,
            consumerMessageBubbles?.backgroundColor,
            consumerMessageBubbles?.cornerRadius,
            consumerMessageBubbles?.border,
            defaultBackGroundDrawable,
            ujetStyle.chatEndUserMessageTopBubbleColor,
            params)

        val droppedImageView =
            itemView.findViewById<ImageView>(R.id.video_image_view)

        // A radius of 0 or none counts as unset. For example, 12 gives dpToPx(12) pixels, while
        // null or 0 uses the ujet_chat_corner_radius dimension.
        val cornerRadius = consumerMessageBubbles?.cornerRadius?.toFloat() ?: 0.0F
        // Fall back to the default chat corner radius when none is configured
        val imageCornerRadius = if(cornerRadius > 0.0F) { ujetStyle.dpToPx(cornerRadius).toInt() } else { getDimension(R.dimen.ujet_chat_corner_radius).toInt() }
        droppedImageView.loadOrSetInvisible(message.thumbnailFilename, imageCornerRadius)
        // The thumbnail view gets the same background colour, radius and border as the message
        // bubble.
        StyleUtil.updateBackgroundStyle(
            droppedImageView,
            consumerMessageBubbles?.backgroundColor,
            consumerMessageBubbles?.cornerRadius,
            consumerMessageBubbles?.border
        )

        bindTimestamp(itemView, message, showTimestamp)

        val resendButton =
            itemView.findViewById<ImageButton>(R.id.btn_send_failed)
        val resendMessage =
            itemView.findViewById<TextView>(R.id.resend_message)
        // This binds the resend button and its message text for this message, through the shared
        // bindResendButton method of the parent class.
        bindResendButton(message, resendButton, resendMessage)

        // Set accessibility on the various views
        val userRole = context.getString(R.string.ujet_chat_mobile_user)
        val stampTv = itemView.findViewById<TextView>(R.id.timestamp)
        val retryTv = itemView.findViewById<TextView>(R.id.resend_message)
        val videoType = context.getString(R.string.ujet_chat_type_video)
        // The position is read at bind time, so the accessibility labels match this row as it is
        // now placed in the adapter.
        val position = adapterPosition

        AccessibilityUtil.addChatUserRole(userRole,
                droppedImageView, null, stampTv,
                retryTv, "", videoType, "",
                false, true, false, true, position)
    }


}
