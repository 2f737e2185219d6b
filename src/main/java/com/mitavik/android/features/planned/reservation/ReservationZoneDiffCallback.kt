/*
 * DiffUtil reads both lists by position while it computes a diff, so neither list may change until
 * it finishes. It calls areContentsTheSame only for pairs whose zone IDs matched.
 */
package com.mitavik.android.features.planned.reservation

import androidx.recyclerview.widget.DiffUtil
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.reservation.wire.reservation.ReservationZoneInfo
import io.mitavik.utils.utils.Equality

/**
 * DiffUtil callback for reservation zone list updates.
 *
 * Compares zones by ID (items same), and checks cost, distance, name,
 * and street (contents same).
 */
class ReservationZoneDiffCallback(
    private val oldItems: List<ReservationZone>,
    private val newItems: List<ReservationZone>,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ): Boolean = oldItems[oldItemPosition].zoneId == newItems[newItemPosition].zoneId

    @SuppressWarnings("ComplexMethod")
    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ): Boolean {
        // If either list is empty, no pair counts as having the same content.
        if (oldItems.isEmpty() || newItems.isEmpty()) {
            return false
        }

        val oldItem: ReservationZone? = oldItems[oldItemPosition]
        val newItem: ReservationZone? = newItems[newItemPosition]

        if (oldItem == null && newItem == null) {
            return true
        }

        val oldZoneInfo: ReservationZoneInfo? = oldItem?.zoneInfo
        val newZoneInfo: ReservationZoneInfo? = newItem?.zoneInfo

        return if (oldItem == null || newItem == null) {
            false
        } else if (oldZoneInfo == null && newZoneInfo == null) {
            true
        } else if (oldZoneInfo == null || newZoneInfo == null) {
            false
        } else {
            // Only these four values decide the result, so a change in zone services or entrance
            // image alone leaves the row as it was.
            Equality.areEqual(oldZoneInfo.lotQuote?.totalCost, newZoneInfo.lotQuote?.totalCost)
                && Equality.areEqual(oldItem.distanceMiles, newItem.distanceMiles)
                && Equality.areEqual(oldItem.locationName, newItem.locationName)
                && Equality.areEqual(oldZoneInfo.street, newZoneInfo.street)
        }
    }
}
