package search

/**
 * What one reservation search returns: events, venues, locations, the autocomplete suggestions and
 * the user's location as the server resolved it.
 */
data class SearchResults(
    val events: List<SearchResult.CompactEvent>,
    val venues: List<SearchResult.CompactVenue>,
    val locations: List<SearchResult.CompactLocation>,
    val autocompleteSuggestions: List<String>,
    val userLocation: String,
)
