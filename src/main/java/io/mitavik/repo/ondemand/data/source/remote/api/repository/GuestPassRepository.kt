/*
 * Validates a guest pass code remotely. The repository builds a request from the zone and code,
 * sends it with the phone token, and converts the reply into a domain response.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.repository

import com.google.gson.Gson
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.repo.ondemand.data.source.remote.api.GuestPassApi
import io.mitavik.repo.ondemand.data.source.remote.api.models.request.ValidateGuestPassRequestWT
import kotlin.coroutines.CoroutineContext
import app.zone.GuestPassCodeResponse

class GuestPassRepository(
    val guestPassApi: GuestPassApi,
    connectivityStatus: ConnectivityStatus,
    gson: Gson,
    dispatcher: CoroutineContext,
) : Repo {
    /**
     * The constructor values are exposed as overrides to satisfy the Repo interface.
     */
    override val connectivityStatus: ConnectivityStatus = connectivityStatus
    override val gson: Gson = gson
    override val dispatcher: CoroutineContext = dispatcher

    suspend fun validateGuestPassCode(
        phoneToken: String,
        zoneCode: String,
        code: String
    ): GuestPassCodeResponse {
        val request = ValidateGuestPassRequestWT(
            zone = zoneCode,
            guestPassCode = code
        )
        // The phone token is passed apart from the request body. Any failure from this call
        // reaches the caller, since nothing here catches it.
        val response = guestPassApi.validateGuestPassCode(phoneToken, request)
        return response.generateGuestPassCodeResponse()
    }
}
