package app.events.adapter

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemSingleTextBinding
import app.ui.binding.SummaryRowBinding
import com.mitavik.android.client.adapter.eventrecycler.EventListItem
import com.mitavik.android.client.adapter.eventrecycler.EventListSectionHeader
import io.mitavik.api.shared.models.VenueEvent

/** One event row of [EventListAdapter]: month, day, name and time; a tap hands the event to the listener. */
class EventHeaderViewHolder(
    private val binding: SummaryRowBinding,
    private val listener: EventListAdapter.OnEventClickListener,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(event: VenueEvent) {
        val item = event as? EventListItem
        binding.monthText.text = item?.month
        binding.dayText.text = item?.day
        binding.nameText.text = item?.label ?: event.name
        binding.timeText.text = item?.eventTime
        binding.root.setOnClickListener { listener.onEventClick(event) }
    }
}

/** A month heading of [EventListAdapter]. */
class EventItemViewHolder(private val binding: ItemSingleTextBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(header: EventListSectionHeader) {
        binding.text.text = header.title
    }
}
