/*
 * Closed set of results the active sessions feature can report: a loading flag, failure text, a
 * zone with duration options for extending, or bookable reservation zones paired with their
 * session. The error case holds an Int rather than text.
 */
package com.mitavik.android.features.sessions.active

import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.ReservationZone
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.api.utils.DurationOptionsSelection

sealed class ActiveSessionsState {
    data class Loading(val isLoading: Boolean) : ActiveSessionsState()
    data class FetchingSessionsFailed(val message: String) : ActiveSessionsState()
    data class ExtendSessionWithTimeAndOptions(
        val zone: Zone,
        val options: List<DurationOptionsSelection>
    ) : ActiveSessionsState()

    data class FetchedBookableReservationZone(
        val zones: List<ReservationZone>,
        val parkingSession: ActionInfo
    ) : ActiveSessionsState()

    data class DisplayError(val message: Int) : ActiveSessionsState()
}
