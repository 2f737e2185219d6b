/*
 * Shows a map zone's signage code in a RecyclerView row and passes taps to a nearby-zone listener.
 * The adapter calls bind for each position; nothing else is kept between binds.
 */
package app.ui.holders

import adapters.NearbyZoneSearchContract.SearchNearbyZoneListener
import app.ui.binding.SimpleTextBinding
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.mitavik.map.networking.models.display.MapZoneInfo

class ZoneViewHolder(
    private var binding: SimpleTextBinding
) : RecyclerView.ViewHolder(binding.root) {

    private fun onZoneClick(listener: SearchNearbyZoneListener, info: MapZoneInfo, ignore: View) {
        listener.searchNearbyZoneCluster(info)
    }

    fun bind(zoneInfo: MapZoneInfo, searchNearbyZone: SearchNearbyZoneListener) {
        binding.message.text = zoneInfo.signageCode
        // The handler is set again on each bind so that a reused row passes its current zone; the
        // clicked view is ignored.
        binding.container.setOnClickListener { view -> onZoneClick(searchNearbyZone, zoneInfo, view) }
    }
}
