/*
 * Shows a virtual agent's document message in chat, reusing DocumentChatViewHolder with a view
 * inflated from the virtual-agent document layout for the given parent.
 */
package co.lorbemex.android

import android.content.Context
import android.view.ViewGroup
import co.lorbemex.android.app.chat.ChatStatusSource
import co.lorbemex.android.ui.style.UjetStyle

internal class VirtualAgentDocumentViewHolder(
        adapter: ChatStatusSource,
        parent: ViewGroup,
        context: Context,
        ujetStyle: UjetStyle
) : DocumentChatViewHolder(
        adapter,
        context,
        ujetStyle,
        ChatMessageViewHolder2.ChatViewFactory.inflate(context, parent, R.layout.ujet_view_chat_message_virtual_agent_document)
)
