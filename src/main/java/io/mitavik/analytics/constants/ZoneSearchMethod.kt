package io.mitavik.analytics.constants

/**
 * How the user searched for a zone: the search-method value of the zone search event.
 */
enum class ZoneSearchMethod(val value: String) {
    QUERY("query"),
}
