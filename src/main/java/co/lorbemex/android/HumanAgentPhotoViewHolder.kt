/*
 * Chat message view holder that inflates ujet_view_chat_message_human_agent_photo into the given
 * parent and passes that view, with the adapter, context and style, to DocumentChatViewHolder2,
 * adding no behavior of its own.
 */
package co.lorbemex.android

import android.content.Context
import android.view.ViewGroup
import co.lorbemex.android.app.chat.ChatStatusSource
import co.lorbemex.android.ui.style.UjetStyle

class HumanAgentPhotoViewHolder(adapter: ChatStatusSource,
                                              parent: ViewGroup,
                                              context: Context,
                                              style: UjetStyle)
    : DocumentChatViewHolder2(adapter, context, style,
    ChatMessageViewHolder2.ChatViewFactory.inflate(context, parent, R.layout.ujet_view_chat_message_human_agent_photo)) {
}
