/*
 * Inflates ujet_view_chat_message_virtual_agent_document into the parent and passes it to
 * DocumentChatViewHolder2, adding no behavior of its own.
 */
package co.lorbemex.android

import android.content.Context
import android.view.ViewGroup
import co.lorbemex.android.app.chat.ChatStatusSource
import co.lorbemex.android.ui.style.UjetStyle

class VirtualAgentDocumentViewHolder2(
    adapter: ChatStatusSource,
    parent: ViewGroup,
    context: Context,
    style: UjetStyle)
  : DocumentChatViewHolder2(adapter, context, style,
    ChatMessageViewHolder2.ChatViewFactory.inflate(context, parent, R.layout.ujet_view_chat_message_virtual_agent_document)) {
}
