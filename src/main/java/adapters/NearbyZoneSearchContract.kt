/*
 * Lists zones through ListAdapter, which diffs each submitted list with ZoneDiff off the main
 * thread by default. Each row is bound with its zone and the listener, so a tap reaches
 * searchNearbyZoneCluster.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.ui.binding.SimpleTextBinding
import app.ui.holders.ZoneViewHolder
import io.mitavik.map.networking.models.display.MapZoneInfo

/**
 * The zones of a map cluster listed in ParkFragment's nearby sheet; a tapped row goes to the listener.
 */
class NearbyZoneSearchContract(
    private val listener: SearchNearbyZoneListener
) : ListAdapter<MapZoneInfo, ZoneViewHolder>(ZoneDiff) {

    /**
     * Implemented by the screen hosting the list; it receives the zone of the tapped row.
     */
    interface SearchNearbyZoneListener {
        fun searchNearbyZoneCluster(zoneInfo: MapZoneInfo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ZoneViewHolder(SimpleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ZoneViewHolder, position: Int) = holder.bind(getItem(position), listener)

    private object ZoneDiff : DiffUtil.ItemCallback<MapZoneInfo>() {
        // The same locationID means the same row; if other fields differ, that row is rebound
        // rather than replaced.
        override fun areItemsTheSame(oldItem: MapZoneInfo, newItem: MapZoneInfo) = oldItem.locationID == newItem.locationID
        override fun areContentsTheSame(oldItem: MapZoneInfo, newItem: MapZoneInfo) = oldItem == newItem
    }
}
