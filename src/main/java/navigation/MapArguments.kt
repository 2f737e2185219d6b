package navigation

/**
 * Where the reservations map opens: coordinates as strings, and whether the request came from search.
 */
data class MapArguments(
    val latitude: String = "",
    val longitude: String = "",
    val isNavigationInitiatedFromSearch: Boolean = false,
) : DestinationArguments()
