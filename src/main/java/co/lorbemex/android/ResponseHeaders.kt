package co.lorbemex.android

/**
 * A class which encapsulates the response headers.
 *
 * @param headers response headers.
 */
class ResponseHeaders @JvmOverloads constructor(
        val headers: Map<String, List<String>> = HashMap()
)
