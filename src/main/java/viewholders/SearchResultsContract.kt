package viewholders

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardItemBinding
import io.mitavik.api.shared.models.zone.Zone
import zone.search.SearchItem2
import zone.search.SearchZoneItem

/** Shows a zone of the zone search list (its description, else its name, and signage code); a tap hands the zone to the listener. */
class SearchResultsContract(
    private val binding: CardItemBinding,
    private val listener: SearchResultsListener,
) : RecyclerView.ViewHolder(binding.root) {

    interface SearchResultsListener {
        fun onClick(zone: Zone)
    }

    fun bind(item: SearchItem2) {
        val zone = (item as SearchZoneItem).zone
        binding.textViewB.text = item.description ?: zone.locationName
        binding.textViewC.text = zone.signageCode
        binding.root.setOnClickListener { listener.onClick(zone) }
    }
}
