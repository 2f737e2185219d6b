/*
 * View holder for human agent chat messages, which inflates the human-agent message layout into
 * the parent and hands it to ChatMessageViewHolder.
 */
package co.lorbemex.android

import android.content.Context
import android.view.ViewGroup
import co.lorbemex.android.app.chat.ChatStatusSource
import co.lorbemex.android.ui.style.UjetStyle

class HumanAgentMessageView(
        adapter: ChatStatusSource,
        parent: ViewGroup,
        context: Context,
        ujetStyle: UjetStyle
) : ChatMessageViewHolder(
        adapter,
        context,
        ujetStyle,
        ChatMessageViewHolder2.ChatViewFactory.inflate(context, parent, R.layout.ujet_view_chat_message_human_agent)
)
