/*
 * Wraps both session API calls in safelyRequestNetworkResult, so each one returns an APIResult.
 * The companion builds an instance wired to the session client from DefaultNetworkModule.
 */
package io.mitavik.notifications.networking

import android.content.Context
import android.content.res.Resources
import com.google.gson.Gson
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import io.mitavik.notifications.networking.models.ParkingSessionsWT
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class ActiveSessionRepo(
    val api: ActiveSessionApi,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext,
) : Repo {

    suspend fun getActiveSessions(): APIResult<ParkingSessionsWT> = safelyRequestNetworkResult(
        networkRequest = { api.getActiveSessions() }
    )

    /**
     * Looks up the zone of the given session. The session's zone and its internalZoneCode must be
     * non-null, or the !! operators throw inside the request block. A null or empty zones list
     * becomes a NotFoundException, and when several zones come back only the first is returned.
     */
    suspend fun getZoneDetailsWithAllowedExtensions(
        parkingSession: ActionInfo
    ): APIResult<Zone> = safelyRequestNetworkResult(
        networkRequest = {
            val zones = api
                .getZoneDetails(
                    internalZoneCode = parkingSession.zone!!.internalZoneCode!!,
                    parkingActionId = parkingSession.id
                )
                .zones
            if (zones.isNullOrEmpty()) {
                throw Resources.NotFoundException()
            }
            return@safelyRequestNetworkResult zones.first()
        }
    )

    companion object {
        // Each call builds a new Retrofit service and a new Gson, and hands Dispatchers.IO to Repo
        // as the dispatcher.
        fun create(context: Context): ActiveSessionRepo {
            return DefaultNetworkModule
                .run {
                    ActiveSessionRepo(
                        api = createSessionClient(context).create(ActiveSessionApi::class.java),
                        connectivityStatus = createConnectivityStatus(context),
                        gson = Gson(),
                        dispatcher = Dispatchers.IO,
                    )
                }
        }
    }
}
