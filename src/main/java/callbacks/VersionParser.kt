package callbacks

/**
 * Hears the outcome of a legacy auth token refresh: the token of the answer, or the failure's text.
 */
interface VersionParser {
    fun onVersionParsed(token: String?)
    fun onError(errorMessage: String)
}
