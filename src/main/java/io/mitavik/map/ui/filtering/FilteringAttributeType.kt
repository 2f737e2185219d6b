/*
 * Groups filter attributes into location type, feature or loading zone categories.
 */
package io.mitavik.map.ui.filtering

enum class FilteringAttributeType {
    LOCATION_TYPE,
    FEATURE,
    LOADING_ZONE
}
