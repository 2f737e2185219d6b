/*
 * Builds the guest-pass Retrofit client on the first call and caches it. Later calls return that
 * client even if the Gson, OkHttp client or guestPassURL passed in have changed, until
 * clearRetrofit runs.
 */
package io.mitavik.api.providers

import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfigProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object GuestPassRetrofitFactory : RetrofitProvider() {
    fun createClient(
        gson: Gson, okHttpClient: OkHttpClient, networkConfigProvider: NetworkConfigProvider
    ): Retrofit {
        // guestPassURL is read only when no client is cached.
        var retrofit = getRetrofit()
        if (retrofit == null) {
            retrofit = buildRetrofit(
                gson =  gson,
                okHttpClient = okHttpClient,
                baseUrl = networkConfigProvider.guestPassURL,
            )
            setRetrofit(retrofit)
        }
        return retrofit
    }
}
