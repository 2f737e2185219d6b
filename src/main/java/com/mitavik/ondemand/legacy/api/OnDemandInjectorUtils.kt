/*
 * Builds the three legacy repositories by hand. Each one is built from a service interface, a
 * connectivity status, a Gson instance and Dispatchers.IO, and all of these except the dispatcher
 * come from DefaultNetworkModule. The object holds no state of its own, so each getter call
 * constructs a new repository. The three services are created from three different
 * DefaultNetworkModule clients.
 */
package com.mitavik.ondemand.legacy.api

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.Gson
import com.mitavik.ondemand.legacy.guestpass.GuestPassInterface
import com.mitavik.ondemand.legacy.guestpass.GuestPassRepository
import com.mitavik.ondemand.legacy.sessions.ParkingSessionsApi
import com.mitavik.ondemand.legacy.sessions.ParkingSessionsRepository
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.repo.AndroidConnectivityStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Provides repositories.
 */
@StabilityInferred(parameters = 1)
object OnDemandInjectorUtils {
    /**
     * Unlike the other two repositories, this one takes no NetworkConfigProvider; its arguments
     * are the service, connectivity status, Gson and dispatcher, in that order.
     */
    fun getOnDemandRepo(context: Context): OnDemandRepository {
        val onDemandInterface: OnDemandInterface = getOnDemandInterface(context)
        val connectivityStatus: AndroidConnectivityStatus =
            DefaultNetworkModule.createConnectivityStatus(context)
        val gson: Gson = DefaultNetworkModule.getGson()
        // All three repositories get the same dispatcher from Dispatchers.IO for their background work.
        val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
        return OnDemandRepository(onDemandInterface, connectivityStatus, gson, ioDispatcher)
    }

    /**
     * GuestPassRepository takes the config provider second, right after the service interface, and
     * this argument order must match its constructor.
     */
    fun getGuestPassRepo(context: Context): GuestPassRepository {
        val networkConfigProvider: NetworkConfigProvider =
            DefaultNetworkModule.getNetworkConfigProvider(context)
        val guestPassInterface: GuestPassInterface = getGuestPassInterface(context)
        val connectivityStatus: AndroidConnectivityStatus =
            DefaultNetworkModule.createConnectivityStatus(context)
        val gson: Gson = DefaultNetworkModule.getGson()
        val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
        return GuestPassRepository(
            guestPassInterface,
            networkConfigProvider,
            connectivityStatus,
            gson,
            ioDispatcher
        )
    }

    /**
     * Wired the same way as getGuestPassRepo, but the service comes from the support client, not
     * the guest pass client.
     */
    fun getParkingSessionsRepo(context: Context): ParkingSessionsRepository {
        val parkingSessionsApi: ParkingSessionsApi = getParkingSessionsInterface(context)
        val networkConfigProvider: NetworkConfigProvider =
            DefaultNetworkModule.getNetworkConfigProvider(context)
        val connectivityStatus: AndroidConnectivityStatus =
            DefaultNetworkModule.createConnectivityStatus(
                context
            )
        val gson: Gson = DefaultNetworkModule.getGson()
        val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
        return ParkingSessionsRepository(
            parkingSessionsApi,
            networkConfigProvider,
            connectivityStatus,
            gson,
            ioDispatcher
        )
    }

    /**
     * Builds the service for the zone, price and active-session calls from the session client; the
     * local val only names DefaultNetworkModule.
     */
    private fun getOnDemandInterface(context: Context): OnDemandInterface {
        val networkModule = DefaultNetworkModule
        return networkModule.createSessionClient(context)
            .create(OnDemandInterface::class.java)
    }

    /**
     * Same pattern as above, using the guest pass client.
     */
    private fun getGuestPassInterface(context: Context): GuestPassInterface {
        val networkModule = DefaultNetworkModule
        return networkModule.createGuestPassClient(context)
            .create(GuestPassInterface::class.java)
    }

    /**
     * The sessions service is created from the support client.
     */
    private fun getParkingSessionsInterface(context: Context): ParkingSessionsApi {
        val networkModule = DefaultNetworkModule
        return networkModule.createSupportClient(context)
            .create(ParkingSessionsApi::class.java)
    }
}
