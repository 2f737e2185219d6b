/*
 * Active-sessions screen state: either no sessions or the current sessions list.
 */
package com.mitavik.android.features.sessions.active

import io.mitavik.api.shared.models.ActionInfo

sealed class SessionsState {
    object NoSessionsState : SessionsState()
    data class CurrentSessionState(val currentSessions: List<ActionInfo>) : SessionsState()
}
