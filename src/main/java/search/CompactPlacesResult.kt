package search

/**
 * A place found by name, with its position.
 */
data class CompactPlacesResult(
    val name: String,
    val latitude: Double,
    val longitude: Double,
)
