/*
 * Builds a MapRepo from the shared network module. It puts a location API on a token client and a
 * parking session API on a session client, and adds the network config, a connectivity status
 * wrapper, Gson and the IO dispatcher.
 */
package app.map3

import android.content.Context
import app.remote.LocationApi
import app.remote.ParkingSessionApi
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.repo.AndroidConnectivityStatus
import io.mitavik.map.networking.MapRepo
import kotlinx.coroutines.Dispatchers

object MapRepoFactory {

    private fun getActiveParkingApi(context: Context): ParkingSessionApi {
        val sessionRetrofit = DefaultNetworkModule.createSessionClient(context)
        return sessionRetrofit.create(ParkingSessionApi::class.java)
    }

    private fun getMapApi(context: Context): LocationApi {
        val sessionRetrofit = DefaultNetworkModule.createTokenClient(context)
        return sessionRetrofit.create(LocationApi::class.java)
    }

    /**
     * This object keeps no state, so each call invokes the client factories again and returns a
     * new repo.
     */
    internal fun createMapRepo(context: Context) = MapRepo(
        mapsInterface = getMapApi(context),
        activeParkingInterface = getActiveParkingApi(context),
        networkConfig = DefaultNetworkModule.getNetworkConfigProvider(context),
        connectivityStatus = AndroidConnectivityStatus(
            DefaultNetworkModule.getConnectivityManager(context),
        ),
        gson = DefaultNetworkModule.getGson(),
        dispatcher = Dispatchers.IO,
    )
}
