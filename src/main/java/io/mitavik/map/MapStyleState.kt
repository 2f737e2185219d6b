/*
 * Names the map styles; combineWith builds a set, which has one element when both values are
 * equal.
 */
package io.mitavik.map

import java.util.EnumSet

enum class MapStyleState {
    NONE,
    TRANSIT,
    PLACES;

    infix fun combineWith(other: MapStyleState): EnumSet<MapStyleState> {
        return EnumSet.of(this, other)
    }
}
