/*
 * Shows one row per BMWVehicles entry and writes the user's choices straight back into that entry.
 * Each bind hands the holder the shared vehicles and states lists, plus a listener tied to that
 * row's position. When a plate or state is chosen, the listener changes the item and calls
 * notifyItemChanged, so the row binds again and shows the new values.
 */
package vehicles.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.InputFieldBinding
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.repo.vehicles.models.BMWVehicles

class BmwVehicleAdapter(
    private val bmwVehicles: List<BMWVehicles>,
    private val vehicles: List<Vehicle>,
    private val states: List<String>?,
) : RecyclerView.Adapter<BmwVehicleViewHolder>() {
    override fun onBindViewHolder(
        holder: BmwVehicleViewHolder,
        position: Int,
    ) {
        holder.bind(
            bmwVehicles[position],
            vehicles,
            states,
            object : BmwVehicleViewHolder.SelectionListener {
                override fun onStateChosen(state: String) {
                    bmwVehicles[position].state = state
                    notifyItemChanged(position)
                }

                override fun onPlateChosen(
                    plate: String,
                    vehicleId: String,
                ) {
                    // The plate and vehicle id are written together, so the entry's vrn and
                    // vehicleId refer to the same user vehicle.
                    bmwVehicles[position].apply {
                        vrn = plate
                        this.vehicleId = vehicleId
                    }
                    notifyItemChanged(position)
                }
            },
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BmwVehicleViewHolder {
        val binding = InputFieldBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BmwVehicleViewHolder(binding)
    }

    /**
     * The row count follows bmwVehicles only; vehicles and states fill the dropdowns of every row.
     */
    override fun getItemCount(): Int = bmwVehicles.size
}
