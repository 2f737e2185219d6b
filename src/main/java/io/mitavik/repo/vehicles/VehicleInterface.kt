package io.mitavik.repo.vehicles

import retrofit2.http.Body as a_2
import retrofit2.http.DELETE as b_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.PUT as p
import retrofit2.http.Path as s
import io.mitavik.api.shared.models.vehicle.Vehicle
import okhttp3.ResponseBody

interface VehicleInterface {

    /**
     * Listing uses the plural path, while update and delete address one vehicle by id.
     */
    @f_2("account/vehicles")
    suspend fun getVehicles(): VehicleResponse

    /**
     * The vehicleId path segment is filled from the Int parameter; update returns the raw body
     * unparsed.
     */
    @p("account/vehicle/{vehicleId}")
    suspend fun updateVehicle(@s("vehicleId") vehicleId: Int,
                      @a_2 vehicle: Vehicle): ResponseBody

    @o_2("account/vehicles")
    suspend fun addVehicle(@a_2 vehicle: Vehicle): VehicleIdResponse

    @b_2("account/vehicle/{vehicleId}")
    suspend fun deleteVehicle(@s("vehicleId") vehicleId: Int): ResponseBody

}
