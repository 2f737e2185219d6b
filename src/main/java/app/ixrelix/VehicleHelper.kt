package app.ixrelix

import io.mitavik.api.shared.models.Country
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.repo.vehicles.models.Spacer

object VehicleHelper {

    /**
     * @return true if the user has room for one more vehicle
     */
    fun hasRoomForVehicle(vehicles: List<Vehicle>): Boolean {
        // Exclude Spacer instances
        return vehicles.filter { vehicle -> vehicle !is Spacer }.size < 5
    }


    /**
     * Throws NoSuchElementException on an empty list, so callers must pass at least one vehicle.
     */
    fun findDefaultVehicle(vehicles: List<Vehicle>): Vehicle {
        // Loop through the list of vehicles and return the first one marked as default.
        // If none is marked default, return the first one from the list.
        return (vehicles.firstOrNull { vehicle ->
            vehicle.default
        } ?: vehicles.first())
    }

    fun findStateByAbbr(states: List<String>, state: String): String? {
        // Compares each entry's abbreviation from Country.getAbbr to the given state.
        return states.firstOrNull { Country.getAbbr(it) == state }
    }

    fun findVehicleById(id: Int, vehicles: List<Vehicle>): Vehicle? {
        return vehicles.firstOrNull { it.vehicleId == id }
    }

    fun findVehicleByVrn(vrn: String?, vehicles: List<Vehicle>): Vehicle? {
        // Matching ignores case, and only the first match is returned.
        return vehicles.firstOrNull { it.vrn.equals(vrn, true) }
    }

}
