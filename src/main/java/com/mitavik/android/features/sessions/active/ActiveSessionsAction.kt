/*
 * Closed set of commands for the active sessions feature. Every case except the refresh and
 * removal commands carries the ActionInfo session it acts on, so a handler can match all cases
 * with when.
 */
package com.mitavik.android.features.sessions.active

import io.mitavik.api.shared.models.ActionInfo

sealed class ActiveSessionsAction {
    object RefreshSessions : ActiveSessionsAction()

    data class CancelActiveSessions(val parkingSession: ActionInfo) : ActiveSessionsAction()

    data class StopActiveSessions(
        val parkingSession: ActionInfo,
        val remainingTime: Long,
        val billingType: String
    ) : ActiveSessionsAction()

    data class PreloadExtendFragmentData(val parkingSession: ActionInfo) : ActiveSessionsAction()
    data class PreloadBookReservationZone(val parkingSession: ActionInfo) : ActiveSessionsAction()
    data class RemoveParkingSession(val id: Int) : ActiveSessionsAction()
}
