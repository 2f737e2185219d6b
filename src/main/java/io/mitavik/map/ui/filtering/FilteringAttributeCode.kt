/*
 * Lists filter codes, each with the string key used to look it up.
 */
package io.mitavik.map.ui.filtering

enum class FilteringAttributeCode(val key: String) {
    ONSTREET("ONSTREET"),
    OFFSTREET("OFFSTREET"),
    DISABLED("DISABLED"),
    CHARGE("CHARGE"),
    VALET("VALET"),
    LOADING("LOADING"),
    DEFAULT("DEFAULT");

    companion object {
        /**
         * Searches all values in order; an unknown key such as "GARAGE" falls back to DEFAULT
         * rather than failing.
         */
        fun fromKey(key: String): FilteringAttributeCode {
            return values().find {
                it.key == key
            } ?: DEFAULT
        }
    }
}
