/*
 * Fills one input row from a BMWVehicles entry and sets up two dropdowns: the first lists the
 * user's plates, the second lists the given states. Choosing a plate reports it with the matching
 * vehicle's id. Choosing a state reports the value returned by Country.getAbbr. Both go through
 * the SelectionListener that the adapter supplies.
 */
package vehicles.list

import android.widget.ArrayAdapter
import androidx.appcompat.R
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.InputFieldBinding
import io.mitavik.api.shared.models.Country
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.repo.vehicles.models.BMWVehicles

class BmwVehicleViewHolder(private val binding: InputFieldBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
    fun bind(
        bmwVehicle: BMWVehicles,
        userVehicles: List<Vehicle>,
        states: List<String>?,
        onBMWSelection: SelectionListener,
    ) {
        // Vehicles with a null vrn are skipped, so the plate list can be shorter than
        // userVehicles; an empty list gives an empty dropdown.
        val plates = ArrayList<String>()
        for (userVehicle in userVehicles) {
            userVehicle.vrn?.let {
                plates.add(it)
            }
        }

        bmwVehicle.model?.let {
            binding.customMiniTextInputTitle.setText(it)
        }
        bmwVehicle.color?.let {
            binding.miniTag.setText(it)
        }
        bmwVehicle.state?.let {
            // The entry's state is passed through Country.getState for display, and onStateChosen
            // sends back the result of Country.getAbbr.
            binding.secondAutoTextSource.setText(Country.getState(it))
        }
        bmwVehicle.vrn?.let {
            binding.firstAutoTextSource.setText(it)
        }

        val plateAdapter = ArrayAdapter(itemView.context, R.layout.support_simple_spinner_dropdown_item, plates)
        binding.firstAutoTextSource.setAdapter(plateAdapter)
        // The clicked plate is read from the adapter and matched back to its vehicle by plate.
        binding.firstAutoTextSource.setOnItemClickListener { adapterView, view, position, id ->
            val plate = adapterView.getItemAtPosition(position) as String
            // Every plate came from a non-null vrn in this same list, so first finds a match; if
            // two vehicles share a plate, the earlier one's id is sent.
            onBMWSelection.onPlateChosen(plate, userVehicles.first { it.vrn == plate }.vehicleId.toString())
        }
        // When states is null, the state field gets no adapter and no click listener.
        states?.let { states ->
            val stateAdapter = ArrayAdapter(binding.root.context, R.layout.support_simple_spinner_dropdown_item, states)
            binding.secondAutoTextSource.setAdapter(stateAdapter)
            binding.secondAutoTextSource.setOnItemClickListener { adapterView, view, position, id ->
                onBMWSelection.onStateChosen(Country.getAbbr(adapterView.getItemAtPosition(position) as String))
            }
        }
    }

    interface SelectionListener {
        fun onStateChosen(state: String)

        fun onPlateChosen(
            plate: String,
            vehicleId: String,
        )
    }
}
