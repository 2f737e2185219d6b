package co.lorbemex.android

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.lorbemex.android.app.chat.ChatStatusSource
import co.lorbemex.android.commons.domain.chat.ContentCard
import co.lorbemex.android.commons.domain.chat.message.ContentCardChatMessage
import co.lorbemex.android.ui.adapters.ContentCardsAdapter
import co.lorbemex.android.ui.adapters.viewholders.ContentCardViewHolder
import co.lorbemex.android.ui.style.UjetStyle

/**
 * Chat row of an agent's content cards: a horizontal list of the message's cards, styled by the
 * configured content card style; a tap on a card goes to the chat's action listener.
 */
class ContentCardChatViewHolder(
    adapter: ChatStatusSource,
    parent: ViewGroup,
    context: Context,
    ujetStyle: UjetStyle
) : ChatMessageViewHolder(
    adapter,
    context,
    ujetStyle,
    RecyclerView(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }
) {
    fun bind(message: ContentCardChatMessage) {
        val style = getConfiguration().stylesOptions?.chatStyles?.contentCard
        (itemView as RecyclerView).adapter = ContentCardsAdapter(message.contentCards, ujetStyle, style,
            object : ContentCardViewHolder.CardClickedCallback {
                override fun onCardClicked(contentCard: ContentCard) {
                    adapter.getChatSession()?.onContentCardClicked(contentCard)
                }
            })
    }
}
