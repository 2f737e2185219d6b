/*
 * Wraps an API key string so that it goes into JSON as the bare string and is compared, hashed and
 * printed by that string's value.
 */
package app

import com.braze.models.IPutIntoJson

class ApiKey(private val apiKey: String) : IPutIntoJson<String> {
    override fun forJsonPut(): String = apiKey

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiKey) return false

        if (apiKey != other.apiKey) return false

        return true
    }

    override fun hashCode(): Int {
        return apiKey.hashCode()
    }

    override fun toString(): String {
        return apiKey
    }
}
