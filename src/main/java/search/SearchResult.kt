package search

/**
 * One item of a reservation search (event, venue or location), as the search screens show it.
 */
sealed class SearchResult {
    abstract val name: String
    abstract val latitude: Double
    abstract val longitude: Double
    abstract val imageUrl: String
    abstract val imageDescription: String

    data class CompactEvent(
        override val name: String,
        val address: String,
        override val latitude: Double,
        override val longitude: Double,
        override val imageUrl: String,
        override val imageDescription: String,
        val eventDate: EventDate2,
        val venueName: String,
        val eventStartTime: String,
        val formattedDate: String,
    ) : SearchResult() {
        val dateText: String
            get() = formattedDate
        val eventDetail: String
            get() = address
    }

    data class CompactVenue(
        override val name: String,
        val address: String,
        override val latitude: Double,
        override val longitude: Double,
        override val imageUrl: String,
        override val imageDescription: String,
    ) : SearchResult() {
        val subtitle: String
            get() = address
    }

    data class CompactLocation(
        override val name: String,
        val address: String,
        override val latitude: Double,
        override val longitude: Double,
        override val imageUrl: String,
        override val imageDescription: String,
    ) : SearchResult() {
        val subtitle: String
            get() = address
        val displayName: String
            get() = name
    }
}
