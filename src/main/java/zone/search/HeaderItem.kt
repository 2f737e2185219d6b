package zone.search

/** The header row of a section of the zone search list. */
data class HeaderItem(val title: String) : SearchItem2
