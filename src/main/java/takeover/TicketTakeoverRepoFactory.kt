package takeover

import android.content.Context
import app.ticketapi.TicketTakeoverApi
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.networking.repo.TicketTakeoverRepo
import kotlinx.coroutines.Dispatchers

/**
 * Builds a [TicketTakeoverRepo] with every dependency taken from the DefaultNetworkModule singleton;
 * the gated parking service is on the primary host (token client).
 */
object TicketTakeoverRepoFactory {

    fun create(context: Context): TicketTakeoverRepo = TicketTakeoverRepo(
        api = DefaultNetworkModule.createTokenClient(context).create(TicketTakeoverApi::class.java),
        networkConfig = DefaultNetworkModule.getNetworkConfigProvider(context),
        connectivityStatus = DefaultNetworkModule.createConnectivityStatus(context),
        gson = DefaultNetworkModule.getGson(),
        dispatcher = Dispatchers.IO,
    )
}
