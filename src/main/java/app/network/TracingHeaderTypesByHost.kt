package app.network

import com.datadog.android.tracing.TracingHeaderType
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.util.Locale

/**
 * Manages the mapping between hosts and [TracingHeaderType].
 *
 * @param hosts A map containing the keys as host strings and the values as sets of [TracingHeaderType]
 * associated with those hosts.
 */
internal class TracingHeaderTypesByHost(hosts: Map<String, Set<TracingHeaderType>>) {

    /**
     * The map containing the keys as host strings and the values as sets of [TracingHeaderType]
     * associated with those hosts.
     */
    private var hostHeaderTypes = hosts.mapKeys { it.key.lowercase(Locale.US) }

    /**
     * Adds tracing header types for multiple hosts.
     *
     * @param hostsWithHeaderTypes A map containing the keys as host strings and the values as sets of
     * [TracingHeaderType] associated with those hosts.
     */
    fun addHosts(hostsWithHeaderTypes: Map<String, Set<TracingHeaderType>>) {
        // Keys are lowercased like the constructor's to match OkHttp's lowercase hosts. For a
        // duplicate host, the new set replaces the old one rather than merging with it.
        hostHeaderTypes = hostHeaderTypes + hostsWithHeaderTypes.mapKeys { it.key.lowercase(Locale.US) }
    }

    /**
     * Retrieves a set of unique tracing header types for all hosts.
     *
     * @return A set of unique tracing header types.
     */
    fun getAllHeaderTypes(): Set<TracingHeaderType> {
        return hostHeaderTypes
            .values
            .flatten()
            .toSet()
    }

    /**
     * Retrieves a set of tracing header types for a given HTTP URL.
     *
     * If no configuration matching given URL is found, empty set is returned.
     *
     * @param url The HTTP URL to retrieve tracing header types for.
     * @return A set of tracing header types for the given HTTP URL.
     */
    fun getHeaderTypesFor(url: HttpUrl): Set<TracingHeaderType> {
        // A key matches its own host, any subdomain of it, or every host when it is "*". For
        // example, "example.com" matches "api.example.com" but not "badexample.com", because of
        // the leading dot. Sets from all matching keys are merged.
        val host = url.host
        return hostHeaderTypes
            .filterKeys { it == "*" || host == it || host.endsWith(".$it") }
            .values
            .flatten()
            .toSet()
    }

    /**
     * Checks if the tracing header types collection is empty.
     *
     * @return `true` if the collection is empty, `false` otherwise.
     */
    fun isEmpty(): Boolean = hostHeaderTypes.isEmpty()

    /**
     * Checks if a given URL is traced.
     *
     * @param url The URL to be checked.
     * @return `true` if the URL is traced, `false` otherwise.
     */
    fun isTracedUrl(url: String): Boolean = url.toHttpUrlOrNull()?.let { isTracedHttpUrl(it) } ?: false

    /**
     * Checks if a given HTTP URL is traced.
     *
     * @param url The HTTP URL to be checked.
     * @return `true` if the HTTP URL is traced, `false` otherwise.
     */
    fun isTracedHttpUrl(url: HttpUrl): Boolean {
        val host = url.host
        // This uses the same matching rule as getHeaderTypesFor. It returns true even when the
        // matched key's set is empty.
        return hostHeaderTypes.keys.any {
            it == "*" || host == it || host.endsWith(".$it")
        }
    }
}
