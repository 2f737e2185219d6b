/*
 * Orders map zones by signage code in natural order, with compareValues placing null codes first.
 */
package com.mitavik.android.features.ondemand.map

import io.mitavik.map.networking.models.display.MapZoneInfo
import kotlin.comparisons.compareValues

class SignageCodeComparator : Comparator<MapZoneInfo> {
    override fun compare(a: MapZoneInfo, b: MapZoneInfo): Int = compareValues(a.signageCode, b.signageCode)
}
