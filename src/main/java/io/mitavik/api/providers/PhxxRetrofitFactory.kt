/*
 * Builds the Phxx Retrofit client once, taking the scheme from phxxURL and then the Phxx host and
 * the reservation-event path from the config. Later calls return the cached client until
 * clearRetrofit runs.
 */
package io.mitavik.api.providers

import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfigProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object PhxxRetrofitFactory : RetrofitProvider() {
    fun createClient(
        gson: Gson, okHttpClient: OkHttpClient, networkConfigProvider: NetworkConfigProvider
    ): Retrofit {
        var retrofit = getRetrofit()
        if (retrofit == null) {
            // Keep only the scheme of the Phxx URL and swap in the Phxx host
            val prefix =
                networkConfigProvider.phxxURL.substring(
                    0,
                    networkConfigProvider.phxxURL.indexOf("://") + 3,
                )
            val phxxBaseUrl = "$prefix${networkConfigProvider.getPhxxHost()}" +
                networkConfigProvider.reservationEventResPath
            retrofit = buildRetrofit(
                gson =  gson,
                okHttpClient = okHttpClient,
                baseUrl = phxxBaseUrl,
            )
            setRetrofit(retrofit)
        }
        return retrofit
    }
}
