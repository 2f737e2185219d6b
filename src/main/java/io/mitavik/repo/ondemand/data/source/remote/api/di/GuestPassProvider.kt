/*
 * Builds a GuestPassRepository by hand, wiring a GuestPassApi from the guest pass client together
 * with connectivity status, Gson and the IO dispatcher.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.di

import android.content.Context
import com.google.gson.Gson
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.repo.ondemand.data.source.remote.api.GuestPassApi
import io.mitavik.repo.ondemand.data.source.remote.api.repository.GuestPassRepository
import kotlinx.coroutines.Dispatchers

object GuestPassProvider {

    /**
     * Callers such as tests can override connectivity status and Gson. The API is always created
     * through provideGuestPassApi, and the dispatcher is always Dispatchers.IO.
     */
    fun provideGuestPassRepo(
        context: Context,
        connectivityStatus: ConnectivityStatus = DefaultNetworkModule.createConnectivityStatus(context),
        gson: Gson = DefaultNetworkModule.getGson()
    ): GuestPassRepository {
        return GuestPassRepository(
            guestPassApi = provideGuestPassApi(context),
            connectivityStatus = connectivityStatus,
            gson = gson,
            dispatcher = Dispatchers.IO
        )
    }

    /**
     * Each call creates a new Retrofit proxy from the client that createGuestPassClient returns.
     */
    fun provideGuestPassApi(context: Context): GuestPassApi {
        return DefaultNetworkModule.createGuestPassClient(context).create(GuestPassApi::class.java)
    }
}
