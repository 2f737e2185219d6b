/*
 * Wraps the business-acquisition endpoints so each call is passed as a one-line lambda to
 * safelyRequestNetworkResult and comes back wrapped in an APIResult. The constructor fills the
 * Repo properties (connectivity status, Gson, dispatcher) alongside the Retrofit API, and the
 * companion factory assembles all four from a Context.
 */
package io.mitavik.settings.account.networking

import android.content.Context

import com.google.gson.Gson

import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import io.mitavik.settings.account.networking.models.BusinessAccountResponse
import io.mitavik.settings.account.networking.models.SlimProfile

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers

import kotlin.jvm.JvmStatic

/**
 * This class is a wrapper around b2b acquisition API.
 *
 * @param api [B2bAcquisitionAPIInterface] which defines all requests for this module.
 * @param connectivityStatus An instance of [ConnectivityStatus] to check connection before the request.
 */
@Suppress("TooGenericExceptionCaught")
class B2bAcquisitionRepo(
    private val api: B2bAcquisitionAPIInterface,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext,
) : Repo {

    suspend fun getIsBusiness(): APIResult<BusinessAccountResponse> {
        return safelyRequestNetworkResult { api.isBusiness() }
    }

    suspend fun getProfile(): APIResult<SlimProfile> {
        return safelyRequestNetworkResult { api.getProfile() }
    }

    /**
     * The endpoint returns no body, so success is an APIResult carrying Unit.
     */
    suspend fun upgradeMembership(): APIResult<Unit> {
        return safelyRequestNetworkResult {api.upgradeToBusinessAccount()  }
    }

    companion object {

        @JvmStatic
        fun initWithContext(context: Context): B2bAcquisitionRepo {
            val networkModule = DefaultNetworkModule

            val api = networkModule
                .createSessionClient(context)
                .create(B2bAcquisitionAPIInterface::class.java)

            val connectivityStatus = networkModule.createConnectivityStatus(context)

            // Plain Gson with default settings; each call to this factory builds a new one along
            // with a new API instance.
            val gson = Gson()

            // Dispatchers.IO is passed as the dispatcher for the network work.
            return B2bAcquisitionRepo(api, connectivityStatus, gson, Dispatchers.IO)
        }
    }
}
