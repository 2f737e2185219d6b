/*
 * Declares the Retrofit endpoints that list, add, update and delete account vehicles. They are
 * suspend functions, so callers must run them in a coroutine.
 */
package io.mitavik.repo.vehicles

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import io.mitavik.api.shared.models.vehicle.Vehicle
import okhttp3.ResponseBody

interface VehicleInterface {

    /**
     * The results are not wrapped in Response, so a non-2xx reply throws HttpException.
     */
    @GET("account/vehicles")
    suspend fun getVehicles(): VehicleResponse

    /**
     * The raw body is left for the caller to read or close.
     */
    @PUT("account/vehicle/{vehicleId}")
    suspend fun updateVehicle(@Path("vehicleId") vehicleId: Int,
                      @Body vehicle: Vehicle): ResponseBody

    @POST("account/vehicles")
    suspend fun addVehicle(@Body vehicle: Vehicle): VehicleIdResponse

    @DELETE("account/vehicle/{vehicleId}")
    suspend fun deleteVehicle(@Path("vehicleId") vehicleId: Int): ResponseBody

}
