/*
 * Bundles time, filter-count and venue state; create starts it with an all-empty VenueInfo.
 */
package com.mitavik.android.features.planned.reservation

data class ReserveViewState(
    val timeInfo: TimeInfo,
    val filterCount: Int,
    val venueInfo: VenueInfo
) {
    companion object {
        fun create(timeInfo: TimeInfo, filterCount: Int): ReserveViewState {
            return ReserveViewState(timeInfo, filterCount, VenueInfo())
        }
    }
}
