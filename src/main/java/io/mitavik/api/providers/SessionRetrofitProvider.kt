/*
 * Caches one Retrofit whose base URL keeps the phxx URL's scheme, replaces the rest with the phxx
 * host and fixes the path to /sessions/. As a result, any port or path in phxxURL is dropped.
 */
package io.mitavik.api.providers

import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfigProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object SessionRetrofitProvider : RetrofitProvider() {
    fun createRetrofit(
        gson: Gson,
        okHttpClient: OkHttpClient,
        networkConfigProvider: NetworkConfigProvider
    ): Retrofit {
        return this.getRetrofit() ?: run {
            // Scheme of the phxx URL followed by its host and the sessions path.
            val baseUrl: String = with(networkConfigProvider.phxxURL) {
                // With no "://" present, indexOf gives -1, schemeEnd becomes 2 and only the first
                // two characters are kept.
                val schemeEnd = indexOf("://") + "://".length
                substring(0, schemeEnd) + networkConfigProvider.getPhxxHost() + "/sessions/"
            }

            val newRetrofit: Retrofit =
                this.buildRetrofit(
                    gson,
                    okHttpClient,
                    baseUrl,
                )

            this.setRetrofit(newRetrofit)

            return newRetrofit
        }
    }
}
