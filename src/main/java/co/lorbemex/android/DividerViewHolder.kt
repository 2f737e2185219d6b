/*
 * A chat list row that shows a divider marker. It inflates the divider layout under the given
 * parent and hands it to ChatMessageViewHolder, adding no behavior of its own.
 */
package co.lorbemex.android

import android.content.Context
import android.view.ViewGroup
import co.lorbemex.android.app.chat.ChatStatusSource
import co.lorbemex.android.ui.style.UjetStyle

internal class DividerViewHolder(adapter: ChatStatusSource, parent: ViewGroup, context: Context, ujetStyle: UjetStyle) : ChatMessageViewHolder(adapter, context, ujetStyle, ChatMessageViewHolder2.ChatViewFactory.inflate(context, parent, R.layout.ujet_view_chat_divider_marker))
