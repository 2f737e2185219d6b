package search

/**
 * An event's date as the search service formats it: month, day of month and day of week.
 */
data class EventDate2(
    val month: String,
    val dayNumeral: String,
    val day: String,
)
