/*
 * Builds a BMWConnectedRepo from parts supplied by DefaultNetworkModule. The BMW interface is made
 * by the client that createBmwClient returns, and the repo also gets a metrics collector, a
 * connectivity status and the module's Gson instance.
 */
package app.bmw

import android.content.Context
import com.google.gson.Gson
import com.mitavik.vehicles.api.bmw.repo.BMWConnectedRepo
import com.mitavik.vehicles.api.bmw.repo.BMWInterface
import io.mitavik.api.providers.DefaultNetworkModule
import kotlinx.coroutines.Dispatchers

/**
 * Builds the repository for the BMW Connected flow.
 */
object BmwRepoFactory {
    private fun getBMWInterface(context: Context): BMWInterface =
        DefaultNetworkModule.createBmwClient(context).create(BMWInterface::class.java)

    fun createConnectedRepo(context: Context): BMWConnectedRepo {
        val bmwInterface = getBMWInterface(context)
        val network = DefaultNetworkModule
        // The metrics collector is passed to the repo under its preferences parameter.
        val metricsCollector = network.createMetricsCollector(context)
        val connectivityStatus = network.createConnectivityStatus(context)
        val gson: Gson = network.getGson()

        // Dispatchers.IO is the repo's dispatcher, the kotlinx.coroutines pool meant for blocking
        // I/O.
        return BMWConnectedRepo(
            bmwInterface = bmwInterface,
            preferences = metricsCollector,
            connectivityStatus = connectivityStatus,
            gson = gson,
            dispatcher = Dispatchers.IO,
        )
    }
}
