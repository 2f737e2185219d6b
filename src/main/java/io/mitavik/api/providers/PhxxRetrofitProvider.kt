/*
 * Caches one Retrofit for this object, built on phxxURL the first time createRetrofit runs. Later
 * calls return it and ignore their arguments until clearRetrofit clears it.
 */
package io.mitavik.api.providers

import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfigProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object PhxxRetrofitProvider : RetrofitProvider() {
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
                    networkConfigProvider.phxxURL,
                )

            this.setRetrofit(newRetrofit)

            // Non-local return from createRetrofit, which is allowed because run is inline.
            return newRetrofit
        }
    }
}
