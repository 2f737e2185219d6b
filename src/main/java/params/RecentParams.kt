package params

/**
 * The user's recent search parameters for the session; cleared when the user signs out.
 */
object RecentParams {
    private var recentParams: List<Map<String, String>>? = null

    fun getRecentParams(): List<Map<String, String>>? = recentParams

    fun clearRecentParams() {
        recentParams = null
    }
}
