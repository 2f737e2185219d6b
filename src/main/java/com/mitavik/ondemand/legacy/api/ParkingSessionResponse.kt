/*
 * Holds one page of parking actions along with paging counts and a promo error flag; the extension
 * below keeps only the upcoming actions and sorts them by local start date.
 */
package com.mitavik.ondemand.legacy.api

import androidx.compose.runtime.internal.StabilityInferred
import io.mitavik.api.shared.models.ActionInfo

@StabilityInferred(parameters = 0)
class ParkingSessionResponse {
    var totalPages = 0
    var count = 0
    var actions = ArrayList<ActionInfo>()
    var hasAddPromoErrors = false
}

/** Returns the upcoming actions sorted by their local start date. */
fun ParkingSessionResponse.getUpcomingParkingActions(): List<ActionInfo> = actions
    .filter { it.isUpcoming }
    .sortedBy { it.getStartDateLocal() }
    .toList()
