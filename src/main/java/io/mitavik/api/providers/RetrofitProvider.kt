/*
 * Base for the per-URL providers. Each subclass object owns its own retrofit slot, filled by
 * setRetrofit and emptied by clearRetrofit. buildRetrofit makes a fresh instance with a Gson
 * converter and never caches it.
 */
package io.mitavik.api.providers

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class RetrofitProvider {
    private var retrofit: Retrofit? = null

    fun buildRetrofit(
        gson: Gson,
        okHttpClient: OkHttpClient,
        baseUrl: String
    ): Retrofit {
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .build()
    }

    fun clearRetrofit() {
        this.retrofit = null
    }

    fun getRetrofit(): Retrofit? {
        return retrofit
    }

    fun setRetrofit(retrofit: Retrofit?) {
        this.retrofit = retrofit
    }
}
