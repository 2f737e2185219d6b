/*
 * Builds a chat row holder by inflating the human-agent document layout into parent. It then hands
 * that view, with the adapter, context and style, to DocumentChatViewHolder.
 */
package co.lorbemex.android

import android.content.Context
import android.view.ViewGroup
import co.lorbemex.android.app.chat.ChatStatusSource
import co.lorbemex.android.ui.style.UjetStyle

internal class HumanAgentVideoViewHolder(
    adapter: ChatStatusSource,
    parent: ViewGroup,
    context: Context,
    ujetStyle: UjetStyle
) : DocumentChatViewHolder(
    adapter, context, ujetStyle, ChatMessageViewHolder2.ChatViewFactory.inflate(
        context, parent, R.layout.ujet_view_chat_message_human_agent_document
    )
)
