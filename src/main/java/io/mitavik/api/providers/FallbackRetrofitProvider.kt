/*
 * Caches one Retrofit for this object. The first createRetrofit builds it on the primary URL with
 * the given Gson and client. Later calls return the cached one and ignore their arguments until
 * clearRetrofit empties it.
 */
package io.mitavik.api.providers

import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfigProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object FallbackRetrofitProvider : RetrofitProvider() {
    fun createRetrofit(
        gson: Gson,
        okHttpClient: OkHttpClient,
        networkConfigProvider: NetworkConfigProvider,
    ): Retrofit {
        return this.getRetrofit() ?: run {
            val newRetrofit: Retrofit =
                this.buildRetrofit(
                    gson,
                    okHttpClient,
                    networkConfigProvider.primaryURL,
                )

            this.setRetrofit(newRetrofit)

            // Returns from createRetrofit itself, which is allowed because run is inline.
            return newRetrofit
        }
    }
}
