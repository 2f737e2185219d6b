package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemCheckableImageBinding
import com.mitavik.android.client.R
import io.mitavik.map.ui.filtering.FilteringAttribute

/**
 * The map filter's feature rows (disabled space, charger, valet): each one's icon, its name with the count of zones
 * on screen that have it, and a check box whose changes go to [listener]. The list is the caller's own, whose counts
 * it updates and then notifies.
 */
class FeatureAdapter(
    private val features: List<FilteringAttribute>,
    private val listener: ApiCallback,
) : RecyclerView.Adapter<FeatureAdapter.FeatureViewHolder>() {

    class FeatureViewHolder(val binding: ItemCheckableImageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FeatureViewHolder(ItemCheckableImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        val feature = features[position]
        val checkBox = holder.binding.checkBox
        // The old row's listener is taken off first, so setting the state below reports nothing.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.text = checkBox.resources.getString(R.string.string_location_items_count, feature.name, feature.count.toString())
        checkBox.isChecked = feature.enabled
        if (feature.icon != 0) holder.binding.imageView.setImageResource(feature.icon)
        checkBox.setOnCheckedChangeListener { _, isChecked -> listener.onFeatureChanged(feature, isChecked) }
    }

    override fun getItemCount() = features.size
}
