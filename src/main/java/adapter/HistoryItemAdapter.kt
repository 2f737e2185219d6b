/*
 * Shows past sessions from a paged list, one card per item, each bound with the same listener. The
 * DIFF callback lets the paging adapter work out which cards moved or changed when a new paged
 * list arrives.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.ConstraintCardBinding
import io.mitavik.api.shared.models.ActionInfo
import ui.viewholder.PastSessionViewHolder

/**
 * Paged list of past sessions (My parking history tab), one [PastSessionViewHolder] card each.
 */
class HistoryItemAdapter(
    private val listener: PastSessionViewHolder.PastSessionListener
) : PagedListAdapter<ActionInfo, PastSessionViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PastSessionViewHolder(ConstraintCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PastSessionViewHolder, position: Int) {
        // getItem returns null for a position whose page is not loaded yet, and bind receives that
        // null as is.
        holder.bind(getItem(position), listener)
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<ActionInfo>() {
            // Rows are matched by id, so a session whose other fields change keeps its card and is
            // only rebound.
            override fun areItemsTheSame(oldItem: ActionInfo, newItem: ActionInfo) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: ActionInfo, newItem: ActionInfo) = oldItem == newItem
        }
    }
}
