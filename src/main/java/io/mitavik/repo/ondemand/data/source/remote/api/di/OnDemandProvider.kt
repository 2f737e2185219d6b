/*
 * Assembles a NewOnDemandRepository from three Retrofit APIs, connectivity status and Gson, with
 * the repository running on the IO dispatcher. Each API comes from its own client factory in
 * DefaultNetworkModule: the token client for amenities, the session client for on-demand lookups
 * and the support client for creating sessions.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.di

import android.content.Context
import com.google.gson.Gson
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.repo.ondemand.data.source.remote.api.AmenitiesApi
import io.mitavik.repo.ondemand.data.source.remote.api.OnDemandApi
import io.mitavik.repo.ondemand.data.source.remote.api.OnDemandSessionsApi
import io.mitavik.repo.ondemand.data.source.remote.api.repository.NewOnDemandRepository
import kotlinx.coroutines.Dispatchers

object OnDemandProvider {

    /**
     * Kotlin evaluates a default argument on each call and only when the caller omits that
     * parameter. This lets tests pass fakes for any API or dependency, while the dispatcher stays
     * fixed to Dispatchers.IO.
     */
    fun provideOnDemandRepo(
        context: Context,
        onDemandApi: OnDemandApi = provideOnDemandApi(context),
        amenitiesApi: AmenitiesApi = provideAmenitiesApi(context),
        sessionsApi: OnDemandSessionsApi = provideOnDemandSessionsApi(context),
        connectivityStatus: ConnectivityStatus = DefaultNetworkModule.createConnectivityStatus(context),
        gson: Gson = DefaultNetworkModule.getGson()
    ): NewOnDemandRepository {
        return NewOnDemandRepository(
            onDemandApi = onDemandApi,
            amenitiesApi = amenitiesApi,
            sessionsApi = sessionsApi,
            connectivityStatus = connectivityStatus,
            gson = gson,
            dispatcher = Dispatchers.IO
        )
    }

    fun provideAmenitiesApi(context: Context): AmenitiesApi {
        return DefaultNetworkModule.createTokenClient(context).create(AmenitiesApi::class.java)
    }

    fun provideOnDemandApi(context: Context): OnDemandApi {
        return DefaultNetworkModule.createSessionClient(context).create(OnDemandApi::class.java)
    }

    /**
     * Session creation uses the support client, not the session client that provideOnDemandApi
     * uses.
     */
    fun provideOnDemandSessionsApi(context: Context): OnDemandSessionsApi {
        return DefaultNetworkModule.createSupportClient(context).create(OnDemandSessionsApi::class.java)
    }
}
