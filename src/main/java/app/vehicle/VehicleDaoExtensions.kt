package app.vehicle

internal fun VehicleDao.replaceAll(toVehicleEntityList: List<VehicleEntity>){
    // delete stored vehicles missing from the new list, then insert the new list
    val fromZonesModelIds = toVehicleEntityList.map { it.vehicleId }.toSet()
    // Rows whose id is in the new list are kept here and handled by the insert below.
    getAll().filterNot { fromZonesModelIds.contains(it.vehicleId) }.map { it.vehicleId }.forEach {
        deleteById(it)
    }
    insertAll(toVehicleEntityList)
}
