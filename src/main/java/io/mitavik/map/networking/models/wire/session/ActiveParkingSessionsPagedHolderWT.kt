/*
 * Wraps one page of active sessions, with count and page totals defaulting to zero.
 */
package io.mitavik.map.networking.models.wire.session

internal class ActiveParkingSessionsPagedHolderWT(
    val count: Int = 0,
    val totalPages: Int = 0,
    val actions: List<ActiveParkingSessionsWT> = ArrayList(),
)
