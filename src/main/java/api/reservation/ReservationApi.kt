/*
 * Retrofit interface for the reservation backend. Each method is a suspend GET that places its
 * arguments in the path or query and parses the body into a wire type. Zone lookups take a zone
 * code, a parking action type and a start and end date, all passed through as given.
 */
package api.reservation

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

import io.mitavik.api.reservation.wire.reservation.ReservationResponse
import io.mitavik.api.reservation.wire.reservation.ReservedParkingSessionResponse
import io.mitavik.api.reservation.wire.venue.ReservationVenue

import java.util.ArrayList

interface ReservationApi {

    /**
     * The Kotlin name parkingAreaCode is sent as the "parkingActionType" query; the date strings
     * are not formatted here.
     */
    @GET("zone/{internalZoneCode}")
    suspend fun getZone(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("parkingActionType") parkingAreaCode: Int,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
    ): ReservationResponse

    @GET("parking/active")
    suspend fun getActiveParking(@Query("parkingActionType") parkingAreaCode: Int): ReservedParkingSessionResponse

    /**
     * Coordinates travel as one preformatted string.
     */
    @GET("capeproxy/api/venues/pois")
    suspend fun getVenues(
        @Query("coords") coords: String,
    ): ArrayList<ReservationVenue>

    /**
     * With encoded = true, the point strings are sent without URL escaping, so callers must pass
     * values that are already encoded.
     */
    @GET("search/zones/{ParkingActionType}")
    suspend fun searchZones(
        @Path("ParkingActionType") parkingAreaCode: Int,
        @Query("UpperPoint", encoded = true) upperPoint: String,
        @Query("LowerPoint", encoded = true) lowerPoint: String,
        @Query("CenterPoint", encoded = true) centerPoint: String,
        @Query("IncludeServices") includeServices: Boolean,
    ) : ReservationResponse

    /**
     * Takes the same parameters as getZone, but under the "parking/zone/" path.
     */
    @GET("parking/zone/{internalZoneCode}")
    suspend fun suspendGetBookReservationZone(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("parkingActionType") parkingAreaCode: Int,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
    ) : ReservationResponse
}
