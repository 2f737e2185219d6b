/*
 * Loads reservation data through a ReservationApi client built once from the context's session
 * client. Each public suspend method passes its arguments to one API call, adding API_VERSION as
 * parkingAreaCode where the call takes it. Errors are handled differently: the active-session
 * lookup turns any exception into an empty list, while the other calls let failures reach the
 * caller. Zone search also turns a null zones field into an empty list.
 */
package com.mitavik.android.features.planned.reservation.repo.repo

import android.content.Context
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.reservation.wire.reservation.ActiveReservationSession
import io.mitavik.api.reservation.wire.reservation.ReservationResponse
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.reservation.wire.reservation.ReservedParkingSessionResponse
import io.mitavik.api.reservation.wire.venue.ReservationVenue
import api.reservation.ReservationApi

class ReservationRepo(context: Context) {
    /**
     * Created when the repository is constructed; every call below goes through this one client.
     */
    private val api =
        DefaultNetworkModule.createSessionClient(context).create(ReservationApi::class.java)

    /**
     * Private helper; only getActiveReservationSessions reads it, and it takes only the actions
     * list from the response.
     */
    private suspend fun getReservedParkingSession(): ReservedParkingSessionResponse =
        api.getActiveParking(parkingAreaCode = API_VERSION)

    /**
     * A failed request and a session with no actions both return an empty list, so callers cannot
     * tell the two apart.
     */
    suspend fun getActiveReservationSessions(): List<ActiveReservationSession> = try {
        getReservedParkingSession().actions
    } catch (exception: Exception) {
        emptyList()
    }

    /**
     * Takes the same arguments as getReservation but calls a different endpoint. The date strings
     * are passed on unparsed.
     */
    suspend fun getBookReservationZone(
        internalZoneCode: String,
        startDate: String,
        endDate: String
    ): ReservationResponse =
        api.suspendGetBookReservationZone(
            internalZoneCode = internalZoneCode,
            parkingAreaCode = API_VERSION,
            startDate = startDate,
            endDate = endDate
        )

    suspend fun getReservationVenues(coords: String): List<ReservationVenue> =
        api.getVenues(coords = coords)

    suspend fun getReservation(
        internalZoneCode: String,
        startDate: String,
        endDate: String
    ): ReservationResponse =
        api.getZone(
            internalZoneCode = internalZoneCode,
            parkingAreaCode = API_VERSION,
            startDate = startDate,
            endDate = endDate
        )

    /**
     * The northeast and southwest corners go out as upperPoint and lowerPoint, and visibleOnly is
     * sent as includeServices.
     */
    suspend fun getReservationZones(
        latLngNortheast: String,
        latLngSouthwest: String,
        latLngCenter: String,
        visibleOnly: Boolean
    ): List<ReservationZone> =
        api.searchZones(
            parkingAreaCode = API_VERSION,
            upperPoint = latLngNortheast,
            lowerPoint = latLngSouthwest,
            centerPoint = latLngCenter,
            includeServices = visibleOnly
        ).zones ?: arrayListOf()

    companion object {
        // Sent as parkingAreaCode by getReservedParkingSession, getBookReservationZone,
        // getReservation and getReservationZones.
        private const val API_VERSION = 2
    }
}
