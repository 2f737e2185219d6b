/*
 * Supplies one shared Gson that maps camelCase fields to snake_case JSON keys, so startUtc reads
 * and writes start_utc. Kotlin's lazy builds it once, thread-safely.
 */
package io.mitavik.api.providers

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonProvider2 {
    fun getGson(): Gson? {
        return gsonLazy.value
    }

    val gsonNonNull: Gson
        get() = getGson()!!

    private val gsonLazy = lazy {
        createGson()
    }

    private fun createGson(): Gson {
        return GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()
    }
}
