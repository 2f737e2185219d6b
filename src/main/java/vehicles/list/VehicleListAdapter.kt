/*
 * Lists vehicles with two row kinds, chosen by runtime type: Spacer items get a placeholder view,
 * and everything else gets an info card bound by VehicleViewHolder. Assigning vehicles runs
 * DiffUtil against the old list, so only rows that changed are rebound. Clicks on each row go to
 * the listener passed in.
 */
package vehicles.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.InfoCardBinding
import com.mitavik.android.client.databinding.PlaceholderItemBinding
import app.ui.holders.PlaceholderViewHolder
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.repo.vehicles.models.Spacer

class VehicleListAdapter(
    private val vehicleSelectListener: VehicleViewHolder.VehicleSelectListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var vehicles = listOf<Vehicle>()
        set(value) {
            // The diff is computed before field is replaced, because VehicleDiffCallback needs the
            // old list. Dispatching comes after the assignment, so getItemCount already returns
            // the new size while updates are applied.
            val diffCallback = VehicleDiffCallback(field, value)
            // calculateDiff runs on whatever thread assigns vehicles.
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            field = value
            diffResult.dispatchUpdatesTo(this)
        }

    override fun getItemCount(): Int = vehicles.size

    /**
     * View types are VehicleType ordinals. For example, a Spacer at position 0 yields
     * SPACER.ordinal, which onCreateViewHolder and onBindViewHolder then match against.
     */
    override fun getItemViewType(position: Int): Int =
        if (vehicles[position] !is Spacer) {
            Vehicle.VehicleType.PRIMARY.ordinal
        } else {
            Vehicle.VehicleType.SPACER.ordinal
        }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        when (getItemViewType(position)) {
            // Placeholder rows hold no vehicle data, so binding does nothing.
            Vehicle.VehicleType.SPACER.ordinal -> return
            Vehicle.VehicleType.PRIMARY.ordinal ->
                (holder as VehicleViewHolder).bind(
                    vehicles[position],
                    position,
                    vehicleSelectListener,
                )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder =
        when (viewType) {
            Vehicle.VehicleType.SPACER.ordinal -> {
                val binding = PlaceholderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

                PlaceholderViewHolder(binding)
            }

            Vehicle.VehicleType.PRIMARY.ordinal -> {
                val binding = InfoCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                VehicleViewHolder(binding)
            }

            else -> {
                // Any other view type falls back to the info card, the same as PRIMARY.
                val binding = InfoCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                VehicleViewHolder(binding)
            }
        }
}
