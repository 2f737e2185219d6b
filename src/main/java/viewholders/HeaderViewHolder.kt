package viewholders

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HeaderBinding
import zone.search.HeaderItem
import zone.search.SearchItem2

/** Shows a section header of the zone search list. */
class HeaderViewHolder(private val binding: HeaderBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: SearchItem2) {
        binding.textView.text = (item as HeaderItem).title
    }
}
