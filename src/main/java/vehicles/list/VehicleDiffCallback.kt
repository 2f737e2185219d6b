/*
 * Compares two vehicle lists for DiffUtil. Rows are the same item when vehicleId matches, and
 * their contents are equal when default, description, licensePlateInfo, vrn and vin all match.
 */
package vehicles.list

import androidx.recyclerview.widget.DiffUtil
import io.mitavik.api.shared.models.vehicle.Vehicle

class VehicleDiffCallback(
    private val oldVehicles: List<Vehicle>,
    private val newVehicles: List<Vehicle>,
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldVehicles.size

    override fun getNewListSize(): Int = newVehicles.size

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ): Boolean {
        val oldVehicle = oldVehicles[oldItemPosition]
        val newVehicle = newVehicles[newItemPosition]
        // When vehicleId is equal, DiffUtil treats the row as moved or changed rather than removed
        // and inserted again, and only then asks areContentsTheSame.
        return oldVehicle.vehicleId == newVehicle.vehicleId
    }

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ): Boolean {
        val oldVehicle = oldVehicles[oldItemPosition]
        val newVehicle = newVehicles[newItemPosition]
        // State counts through licensePlateInfo ("state:vrn"); fields left out here, such as
        // country, do not trigger a rebind when they alone change.
        return oldVehicle.default == newVehicle.default &&
            oldVehicle.description == newVehicle.description &&
            oldVehicle.licensePlateInfo == newVehicle.licensePlateInfo &&
            oldVehicle.vrn == newVehicle.vrn &&
            oldVehicle.vin == newVehicle.vin
    }
}
