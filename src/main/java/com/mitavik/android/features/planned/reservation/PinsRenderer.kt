/*
 * Applies one PinsUpdate to the fragment's map pins and zone list. When the update has no visible
 * zones but the adapter still holds some, it removes those pins, diffs the list down to empty and
 * shows the no-lots message. Otherwise it sorts the visible zones with the adapter's distance
 * comparator and splits added zones into active and other sessions. It then adds and removes pins
 * and re-lists the zones on the main dispatcher. In both cases the adapter's zones list is
 * replaced, not mutated, inside a block synchronized on the old list.
 */
package com.mitavik.android.features.planned.reservation

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.mitavik.android.features.planned.reservation.repo.usecase.PinsUpdate
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2

/**
 * This manages the pins on the map.
 * Pins are grouped into ActiveReservation and ReservationZones and treated differently.
 */
internal class PinsRenderer(
    private val fragment: ReserveFragment,
    private val pinsData: PinsUpdate
) {
    suspend fun render() {
        // remove pins
        when {
            // Taken only when the update has no visible zones and the adapter is non-empty; if
            // both are empty, the else branch diffs empty against empty and leaves the message
            // visible.
            pinsData.zoneReservationInfo.visibleZones.isEmpty() && fragment.reservationAdapter.zones.isNotEmpty() ->
                // empty list
                withContext(Dispatchers.Main) {
                    val currentReservationZones: MutableList<ReservationZone> =
                        fragment.reservationAdapter.zones
                    // Pins are removed using the adapter's current zones, read before the list is
                    // reset below.
                    fragment.removedReservationPins(currentReservationZones)

                    // notify reservation list view
                    synchronized(fragment.reservationAdapter.zones) {
                        // update reservation listing
                        DiffUtil.calculateDiff(
                            ReservationZoneDiffCallback(
                                fragment.reservationAdapter.zones,
                                emptyList()
                            )
                        ).dispatchUpdatesTo(fragment.reservationAdapter)

                        // Assigned only after the diff was calculated from the old contents, so
                        // the dispatched notifications match the new, empty data.
                        fragment.reservationAdapter.zones = mutableListOf()
                    }

                    // show message
                    fragment.messageNoLots.visibility = View.VISIBLE
                }

            else -> {
                // update pins on the map
                val reservationSessions =
                    pinsData.zoneReservationInfo.visibleZones.values.toMutableList()
                try {
                    // A sort failure, such as a comparator that breaks its contract, is logged and
                    // the list keeps its incoming order.
                    Collections.sort(
                        reservationSessions,
                        fragment.reservationAdapter.distanceComparator
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger2.error("${ReserveFragment.tag} $e")
                }

                // determine add and remove sessions
                val addedActiveSessions = LinkedHashMap<Int, ReservationZone>()
                // Added zones are split in two passes by isActiveSession; the linked maps keep the
                // iteration order of added, so pins are added in that order.
                for ((key, value) in pinsData.zoneReservationInfo.added) {
                    if (value.isActiveSession) {
                        addedActiveSessions[key] = value
                    }
                }
                val addedReservationSessions = LinkedHashMap<Int, ReservationZone>()
                for ((key, value) in pinsData.zoneReservationInfo.added) {
                    if (value.isActiveSession) continue

                    addedReservationSessions[key] = value
                }

                withContext(Dispatchers.Main) {
                    // add
                    fragment.addActiveReservationPins(addedActiveSessions.values.toMutableList())
                    fragment.addReservationPins(
                        addedReservationSessions.values.toMutableList()
                    )

                    // remove
                    fragment.removedReservationPins(
                        pinsData.zoneReservationInfo.removed.values.toMutableList()
                    )

                    // update recycler
                    synchronized(fragment.reservationAdapter.zones) {
                        // update reservation listing
                        DiffUtil.calculateDiff(
                            ReservationZoneDiffCallback(
                                fragment.reservationAdapter.zones,
                                reservationSessions
                            )
                        ).dispatchUpdatesTo(fragment.reservationAdapter)

                        // The sorted list becomes the adapter's data, so the next update is diffed
                        // against it.
                        fragment.reservationAdapter.zones = reservationSessions
                    }

                    when {
                        fragment.reservationAdapter.zones.isNotEmpty() ->
                            fragment.messageNoLots.visibility = View.GONE

                        else ->
                            fragment.messageNoLots.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
