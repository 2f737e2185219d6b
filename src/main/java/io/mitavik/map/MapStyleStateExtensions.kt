/*
 * Returns true when the receiver holds every style in other, and also when other is empty.
 */
package io.mitavik.map

import java.util.EnumSet

fun EnumSet<MapStyleState>.containsAllStyles(other: EnumSet<MapStyleState>): Boolean {
    return this.containsAll(other)
}
