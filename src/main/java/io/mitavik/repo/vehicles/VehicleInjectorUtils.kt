/*
 * Wires a VehicleRepo together by hand. It uses a Retrofit client from createSessionClient, the
 * database's session DAO, a connectivity status, Gson and Dispatchers.IO.
 */
package io.mitavik.repo.vehicles

import android.content.Context
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.database.mitavik.MitavikDB
import kotlinx.coroutines.Dispatchers

object VehicleInjectorUtils {
    private fun getVehicleInterface(context: Context): VehicleInterface {
        return DefaultNetworkModule.createSessionClient(context).create(
            VehicleInterface::class.java)
    }

    /**
     * Each call creates a new VehicleInterface proxy and a new VehicleRepo, because this object
     * caches nothing.
     */
    fun getVehicleRepo(context: Context): VehicleRepo {
        val client = getVehicleInterface(context)
        val dao = MitavikDB.getInstance(context).sessionDao()
        val connectivityStatus = DefaultNetworkModule.createConnectivityStatus(context)
        val gson = DefaultNetworkModule.getGson()
        return VehicleRepo(client, dao,  connectivityStatus, gson, Dispatchers.IO)
    }

}
