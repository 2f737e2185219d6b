package zone.search

/** A row of the zone search list: a section header or a zone. */
interface SearchItem2
