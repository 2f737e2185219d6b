/*
 * Binds one vehicle to an info card. The description picks one of three layouts: "Spacer" hides
 * the icon and value, the license plate hint string shows only the icon and hint, and anything
 * else shows the vrn with the description as value text. Then vin decides the trailing icon,
 * default or state fills the title, and clicks report the vehicle with its bound position.
 */
package vehicles.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.InfoCardBinding
import io.mitavik.api.shared.models.Country
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.utils.extensions.isNotNullOrBlank

class VehicleViewHolder(private val binding: InfoCardBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(
        vehicle: Vehicle,
        position: Int,
        vehicleSelect: VehicleSelectListener,
    ) {
        when {
            // Exact string comparison, so any difference in case or spacing falls through to the
            // later branches.
            vehicle.description == "Spacer" -> {
                binding.iconImage.setVisibility(View.GONE)
                binding.valueText.setVisibility(View.GONE)
            }

            // The hint is read from resources on each bind, so the comparison uses the string for
            // the current configuration.
            vehicle.description == itemView.resources.getString(R.string.vehicles_lpn_field_hint) -> {
                binding.iconImage.setVisibility(View.VISIBLE)
                binding.titleText.setVisibility(View.GONE)
                binding.subtitleText.text = itemView.resources.getString(R.string.vehicles_lpn_field_hint)
                binding.valueText.setVisibility(View.GONE)
            }

            else -> {
                binding.subtitleText.text = vehicle.vrn
                binding.iconImage.setVisibility(View.GONE)
                // A null description hides valueText.
                binding.valueText.visibility = View.GONE
                vehicle.description?.let {
                    binding.valueText.text = it
                    binding.valueText.visibility = if (it.isNotEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        }

        // The trailing icon depends only on vin passing isNotNullOrBlank: check when it does,
        // error otherwise.
        if (vehicle.vin.isNotNullOrBlank()) {
            binding.trailingIcon.setImageResource(R.drawable.ic_check)
        } else {
            binding.trailingIcon.setImageResource(R.drawable.ic_error)
        }
        // Default takes priority over state: a default vehicle shows the default label even when
        // it has a state.
        if (vehicle.default) {
            binding.titleText.visibility = View.VISIBLE
            binding.titleText.text = itemView.context.resources.getString(R.string.misc_default)
        } else {
            // Not default and no state: titleText is hidden.
            binding.titleText.visibility = View.GONE
            vehicle.state?.let { state ->
                binding.titleText.visibility = View.VISIBLE
                // The stored state goes through Country.getState before it is shown.
                binding.titleText.text = Country.getState(state)
            }
        }

        // The listener is replaced on each bind, so a recycled view reports the vehicle and
        // position from its latest bind.
        itemView.setOnClickListener {
            vehicleSelect.vehicleSelect(vehicle, position)
        }
    }

    interface VehicleSelectListener {
        fun vehicleSelect(
            vehicle: Vehicle,
            position: Int,
        )
    }
}
