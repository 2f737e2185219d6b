/*
 * Builds the reservations API and repository from a Context. provideReservationsRepo calls
 * provideReservationsApi for its default API, so passing only a Context wires the whole chain,
 * while tests or callers can hand in their own API, connectivity status or Gson.
 */
package io.mitavik.repo.reservations.data.source.remote.di

import android.content.Context

import com.google.gson.Gson

import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.repo.reservations.data.repository.ReservationsRepository
import io.mitavik.repo.reservations.data.source.remote.api.ReservationsApi

import kotlinx.coroutines.Dispatchers

object ReservationsProvider {
    //dependency provider function
    fun provideReservationsApi(context: Context): ReservationsApi {
        return DefaultNetworkModule
            .createPhxxClient(context)
            .create(ReservationsApi::class.java)
    }

    fun provideReservationsRepo(
        context: Context,
        reservationsApi: ReservationsApi = provideReservationsApi(context),
        connectivityStatus: ConnectivityStatus =
            DefaultNetworkModule.createConnectivityStatus(context),
        gson: Gson = DefaultNetworkModule.getGson()
    ): ReservationsRepository {
        // The repository always gets Dispatchers.IO here; no parameter lets a caller swap the
        // dispatcher.
        return ReservationsRepository(
            reservationsApi,
            connectivityStatus,
            gson,
            Dispatchers.IO
        )
    }
}
