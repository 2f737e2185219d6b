/*
 * Shows search results in a RecyclerView as up to two sections, each preceded by a header row.
 * Callers set the primary and secondary lists, and each setter rebuilds the combined list using
 * the other section's last stored value. updateItems then diffs the rebuilt list against what is
 * shown and dispatches only the changes. Row type 0 is a HeaderItem and 1 is anything else, and
 * onCreateViewHolder maps these to header or result holders.
 */
package zone.search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardItemBinding
import app.ui.binding.HeaderBinding
import diff.ListDiffCallback
import viewholders.HeaderViewHolder
import viewholders.SearchResultsContract

class SearchItemsAdapter(
    private var entryClickListener: SearchResultsContract.SearchResultsListener,
    private var context: Context?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The flattened list that positions index into; updateItems replaces it whole and never
     * mutates it in place.
     */
    private var displayedItems: List<SearchItem2> = listOf()
    private var primaryItems: List<SearchItem2> = listOf()
    private var secondaryItems: List<SearchItem2> = listOf()

    fun updateItems(newItems: List<SearchItem2>) {
        val diffUtilCallback = ListDiffCallback(displayedItems, newItems)
        // Assigned before dispatching so that callbacks from dispatchUpdatesTo see the new list
        // when they query positions and counts.
        displayedItems = newItems

        DiffUtil.calculateDiff(diffUtilCallback).dispatchUpdatesTo(this)
    }

    override fun getItemViewType(position: Int): Int =
        when (displayedItems[position]) {
            is HeaderItem -> 0
            else -> 1
        }

    override fun getItemCount() = displayedItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SearchResultsContract -> holder.bind(displayedItems[position])
            is HeaderViewHolder -> holder.bind(displayedItems[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when (viewType) {
            0 -> HeaderViewHolder(
                HeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            1 -> {
                SearchResultsContract(CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    entryClickListener)
            }

            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }

    fun setPrimaryItems(items: List<SearchItem2>) {
        buildItems(context, items, secondaryItems)
        primaryItems = items
    }

    fun setSecondaryItems(items: List<SearchItem2>) {
        buildItems(context, primaryItems, items)
        secondaryItems = items
    }

    private fun buildItems(
        context: Context?,
        primaryItems: List<SearchItem2>,
        secondaryItems: List<SearchItem2>,
    ) {
        val listItems = ArrayList<SearchItem2>()

        // A section is skipped when it is empty or when context is null, so a null context yields
        // an empty list. For example, 2 primary and 3 secondary items give 7 rows: header, 2
        // items, header, 3 items.
        if (primaryItems.isNotEmpty() && context != null) {
            val headerString = context.resources.getString(R.string.parking_zone_categories_header)
            listItems.add(HeaderItem(headerString))
            listItems.addAll(primaryItems)
        }

        if (secondaryItems.isNotEmpty() && context != null) {
            val headerString = context.resources.getString(R.string.search_zones_text)
            listItems.add(HeaderItem(headerString))
            listItems.addAll(secondaryItems)
        }

        updateItems(listItems)
    }

    companion object
}
