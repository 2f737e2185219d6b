/*
 * Builds a chat document message row by inflating the ujet_view_chat_message_human_agent_document
 * layout into the parent and passing it to DocumentChatViewHolder with the status source and
 * style.
 */
package co.lorbemex.android

import android.content.Context
import android.view.ViewGroup
import co.lorbemex.android.app.chat.ChatStatusSource
import co.lorbemex.android.ui.style.UjetStyle

internal class ChatDocumentMessageViewHolder constructor(
    adapter: ChatStatusSource,
    parent: ViewGroup,
    context: Context,
    ujetStyle: UjetStyle
) : DocumentChatViewHolder(adapter, context, ujetStyle, ChatMessageViewHolder2.ChatViewFactory.inflate(
    context,
    parent,
    R.layout.ujet_view_chat_message_human_agent_document
)
)
