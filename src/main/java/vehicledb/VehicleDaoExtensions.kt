package vehicledb

import app.vehicle.VehicleDao
import app.vehicle.VehicleEntity

/**
 * Replaces the cached vehicles with the given list: rows missing from it are removed.
 */
fun VehicleDao.replaceAll(vehicles: List<VehicleEntity>) {
    deleteAll()
    insertAll(vehicles)
}
