/*
 * RecyclerView adapter for the given content cards: each row is inflated from the content card
 * layout with the shared styles, then bound to its card and the optional click callback.
 */
package co.lorbemex.android.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.lorbemex.android.commons.domain.chat.ContentCard
import co.lorbemex.android.modulemanager.common.ui.domain.ContentCardStyle
import co.lorbemex.android.ui.R
import co.lorbemex.android.ui.adapters.viewholders.ContentCardViewHolder
import co.lorbemex.android.ui.style.UjetStyle

class ContentCardsAdapter(
    private val contentCards: List<ContentCard>,
    private val ujetStyle: UjetStyle,
    private val contentCardStyle: ContentCardStyle?,
    private val callback: ContentCardViewHolder.CardClickedCallback?
)  : RecyclerView.Adapter<ContentCardViewHolder>() {

    override fun getItemCount(): Int = contentCards.size

    override fun onBindViewHolder(holder: ContentCardViewHolder, position: Int) {
        // RecyclerView only asks for positions from 0 up to getItemCount minus one, so this index
        // stays in range.
        val card = contentCards[position]
        val context = holder.itemView.context
        holder.bind(context, card, callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentCardViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // lets layout params resolve.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_content_card_layout, parent, false)
        return ContentCardViewHolder(view, contentCardStyle, ujetStyle)
    }
}
