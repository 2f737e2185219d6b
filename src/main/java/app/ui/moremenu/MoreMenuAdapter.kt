/*
 * Feeds a RecyclerView from a mixed list of MoreMenuItem rows, drawing sections and entries with
 * two layouts. getItemViewType maps each row's isSection result to 0 or 1, and onCreateViewHolder
 * inflates the matching binding for that number. onBindViewHolder then casts the row at that
 * position back to SectionItem or EntryItem. Only entries receive the shared click listener.
 */
package app.ui.moremenu

import viewholders.EntryViewHolder
import viewholders.SectionViewHolder
import app.ui.binding.ConstraintImageTextBinding
import app.ui.binding.ConstraintSingleTextBinding

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class MoreMenuAdapter(
    private var items: ArrayList<MoreMenuItem>,
    private var entryClickListener: EntryViewHolder.EntryClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // These numbers must match the ones getItemViewType returns; any other value throws.
            0 -> SectionViewHolder(
                ConstraintSingleTextBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )

            1 -> EntryViewHolder(
                ConstraintImageTextBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        return if (items[position].isSection()) {
            0
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SectionViewHolder -> {
                // The cast holds only if every item whose isSection is true is a SectionItem; any
                // other type here throws ClassCastException.
                holder.bind(items[position] as SectionItem)
            }

            is EntryViewHolder -> {
                // Likewise, every item whose isSection is false must be an EntryItem for this cast
                // to succeed.
                holder.bind(items[position] as EntryItem, entryClickListener)
            }
        }
    }
}
