package co.lorbemex.android

import android.content.Context
import android.view.ViewGroup
import co.lorbemex.android.app.chat.ChatStatusSource
import co.lorbemex.android.ui.style.UjetStyle

/**
 * Chat row for a photo sent by a virtual agent; ChatMessageAdapter binds the photo, its timestamp
 * and the agent header. The row is laid out as an agent's photo.
 */
class VirtualAgentPhotoViewHolder(
    adapter: ChatStatusSource,
    parent: ViewGroup,
    context: Context,
    ujetStyle: UjetStyle
) : ChatMessageViewHolder(
    adapter,
    context,
    ujetStyle,
    ChatMessageViewHolder2.ChatViewFactory.inflate(context, parent, R.layout.ujet_view_chat_message_human_agent_photo)
)
