/*
 * Chat message view holder whose item view is inflated from the greeting layout inside parent. All
 * behaviour comes from ChatMessageViewHolder, which receives the adapter, context and style
 * unchanged.
 */
package co.lorbemex.android

import android.content.Context
import android.view.ViewGroup
import co.lorbemex.android.app.chat.ChatStatusSource
import co.lorbemex.android.ui.style.UjetStyle

internal class ChatGreetingViewHolder internal constructor(
    adapter: ChatStatusSource,
    parent: ViewGroup,
    context: Context,
    ujetStyle: UjetStyle) : ChatMessageViewHolder(
        adapter,
        context,
        ujetStyle,
        ChatMessageViewHolder2.ChatViewFactory.inflate(
                context,
                parent,
                R.layout.ujet_view_chat_message_greeting))
