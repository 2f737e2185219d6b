package com.mitavik.android.features.planned.reservation.repo.repo

import android.content.Context
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.reservation.wire.reservation.ActiveReservationSession
import io.mitavik.api.reservation.wire.reservation.ReservationResponse
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.reservation.wire.reservation.ReservedParkingSessionResponse
import io.mitavik.api.reservation.wire.venue.ReservationVenue
import api.reservation.ReservationApi

/**
 * Builds its ReservationApi from the shared Retrofit instance for the given context, once per
 * repo.
 */
class ReservationRepo(context: Context) {
    private val api =
        DefaultNetworkModule.instance.getRetrofit(context).create(ReservationApi::class.java)

    private suspend fun getReservedParkingSession(): ReservedParkingSessionResponse =
        api.getActiveParking(version = API_VERSION)

    /**
     * Any failure while loading the active session, network or parsing alike, is swallowed and
     * reported as no sessions, so callers cannot tell an error from an empty list.
     */
    suspend fun getActiveReservationSessions(): List<ActiveReservationSession> = try {
        getReservedParkingSession().actions
    } catch (exception: Exception) {
        emptyList()
    }

    suspend fun getBookReservationZone(
        latitude: String?,
        longitude: String?,
        zoneId: String?
    ): ReservationResponse =
        api.suspendGetBookReservationZone(
            lat = latitude,
            version = API_VERSION,
            lng = longitude,
            zoneCode = zoneId
        )

    suspend fun getReservationVenues(accessToken: String?): List<ReservationVenue> =
        api.getVenues(accessToken)

    suspend fun getReservation(
        platform: String?,
        parkingCode: String?,
        areaNumber: String?
    ): ReservationResponse =
        api.getZone(
            platform = platform,
            version = API_VERSION,
            obfuscatedUserCode = parkingCode,
            areaNumber = areaNumber
        )

    suspend fun getReservationZones(
        latitude: String?,
        longitude: String?,
        distance: String?,
        isAccessible: Boolean
    ): List<ReservationZone> =
        api.searchZones(
            version = API_VERSION,
            latitude = latitude,
            longitude = longitude,
            distance = distance,
            isAccessible = isAccessible
        ).zones ?: arrayListOf()

    companion object {
        // Sent as the version argument on every versioned call in this repo; getVenues alone takes
        // no version.
        private const val API_VERSION = 2
    }
}
