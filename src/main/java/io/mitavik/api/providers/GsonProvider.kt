/*
 * Lazily creates one default Gson and hands it out; getGsonNonNull asserts it.
 */
package io.mitavik.api.providers

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonProvider {
    private val gsonLazy = lazy { createGson() }

    private fun createGson(): Gson = GsonBuilder().create()

    fun getGson(): Gson? = gsonLazy.value

    fun getGsonNonNull(): Gson = getGson()!!
}
