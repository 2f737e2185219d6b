/*
 * Describes one HTTP request and assembles it with a builder. The builder collects path and query
 * parameters, headers, a body, multipart parts and a timeout through chained calls. build() then
 * substitutes each {name} placeholder in the base url and the suffix, joins them, appends an
 * encoded query string and copies the settings onto a new HttpRequest2, whose fields stay mutable.
 */
package co.lorbemex.android

import android.net.Uri

class HttpRequest2(
    var url: String,
    val method: HttpMethod
) {
    /**
     * Null until set; build() hands over the builder's own map rather than a copy.
     */
    var headers: HashMap<String, String>? = null
    var contentType: String? = null
    var interceptors: List<MediaUpload>? = null
    var timeout: Int = 0
    var body: String? = null

    override fun toString(): String {
        return "[${method}] $url"
    }

    /**
     * build() rewrites url and urlSuffix in place, so a second build() starts from already
     * substituted text.
     */
    class Builder(private var url: String?, private var urlSuffix: String?, private val method: HttpMethod) {
        private var pathParams: HashMap<String, Any>? = null
        private var queryParams: HashMap<String, Any?>? = null
        var headers: HashMap<String, String>? = null
        private var contentType: String? = null
        private var interceptors: List<MediaUpload>? = null
        private var timeout: Int = 0
        private var requestBody: String? = null

        constructor(url: String) : this(url, null, HttpMethod.Post)

        /**
         * Records value for a {key} placeholder; a later call with the same key replaces the
         * earlier value.
         */
        fun pathParam(value: Any, key: String): Builder {
            pathParams = (pathParams ?: HashMap()).also {
                it[key] = value
            }
            return this
        }

        /**
         * A null value is kept and later encoded as the text null.
         */
        fun queryParam(value: Any?, key: String): Builder {
            queryParams = (queryParams ?: HashMap()).also {
                it[key] = value
            }
            return this
        }

        fun build(): HttpRequest2 {
            pathParams?.let {
                for ((key, value) in it) {
                    // With key id and value 42, the regex \{id\} turns /calls/{id} into /calls/42.
                    val pattern = String.format("\\{%s\\}", key)
                    url = url?.replace(pattern.toRegex(), value.toString())
                    urlSuffix = urlSuffix?.replace(pattern.toRegex(), value.toString())
                }
            }

            val url = StringBuilder()
            url.append(this.url)
            urlSuffix?.let {
                url.append(it)
            }
            // Pairs follow HashMap iteration order, not the order of queryParam calls; Uri.encode
            // percent-encodes each key and value.
            queryParams?.let {
                val query = it
                    .map { (key, value) ->
                        "${Uri.encode(key)}=${Uri.encode(value.toString())}"
                    }
                    .joinToString("&")
                url.append("?$query")
            }

            return HttpRequest2(url.toString(), method).also { request ->
                request.interceptors = interceptors?.toList()
                contentType?.let {
                    request.contentType = it
                }
                headers?.let {
                    request.headers = it
                }
                // A timeout of zero or below leaves the request at its default of 0.
                if (timeout > 0) {
                    request.timeout = timeout
                }
                request.body = requestBody
            }
        }

        fun body(body: String?): Builder {
            requestBody = body
            return this
        }

        fun header(header: Pair<String, String>): Builder {
            headers = (headers ?: HashMap()).apply {
                set(header.first, header.second)
            }
            return this
        }

        fun setTimeout(timeout: Int): Builder {
            this.timeout = timeout
            return this
        }

        /**
         * Parts are appended in call order; a request with parts is sent as multipart/form-data.
         */
        fun setMultipartParts(vararg parts: MediaUpload): Builder {
            interceptors = (interceptors ?: emptyList()) + parts
            return this
        }

        fun contentType(type: String): Builder {
            contentType = type
            headers = (headers ?: HashMap()).apply {
                set("Content-Type", "application/json; charset=UTF-8")
            }
            return this
        }
    }
}
