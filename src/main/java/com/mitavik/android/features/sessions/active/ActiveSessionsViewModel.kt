/*
 * Turns ActiveSessionsActions into repository calls and reports back through two flows: the
 * current sessions as view state, and one-off ActiveSessionsState effects. The last fetched list
 * is kept in sessions, so removing a session can publish a shorter list without a new fetch. A
 * stop or cancel refreshes the list only when its call yields a value. The extension and
 * reservation lookups go through onResult, which turns loading and failure into the same Loading
 * and DisplayError effects.
 */
package com.mitavik.android.features.sessions.active

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsSink
import com.mitavik.android.client.R
import com.mitavik.android.client.api.repo.MitaVikRepo
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.utils.DurationUtil
import io.mitavik.networking.repo.TicketTakeoverRepo
import io.mitavik.utils.loading.LoadingResult
import io.mitavik.utils.viewmodel.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import notifications.PersistentNotificationController

/**
 * The active tab's model: the current (non-reservation) sessions as [SessionsState], one-off
 * [ActiveSessionsState] effects (loading, errors, extension and reservation lookups), driven by
 * [ActiveSessionsAction]s.
 */
class ActiveSessionsViewModel(
    private val ticketTakeoverRepo: TicketTakeoverRepo,
    private val mitaVikRepo: MitaVikRepo,
    private val persistentNotificationController: PersistentNotificationController,
    @Suppress("unused") private val analyticsLogger: AnalyticsSink,
    stateHandle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
) : BaseViewModel<ActiveSessionsAction, SessionsState, ActiveSessionsState>(stateHandle, dispatcher) {

    /**
     * Replaced only by refreshSessions and narrowed only by RemoveParkingSession.
     */
    private var sessions: List<ActionInfo> = emptyList()

    val sessionsState: Flow<SessionsState> get() = viewState
    val effects: Flow<ActiveSessionsState> get() = viewEffects

    fun dispatch(action: ActiveSessionsAction) = handleAction(action)

    /**
     * Until the first successful refresh, the state is NoSessionsState.
     */
    override fun defaultState(): SessionsState = SessionsState.NoSessionsState

    override fun handleAction(action: ActiveSessionsAction) {
        // Each action runs in its own coroutine, so two actions can overlap and finish in any
        // order.
        viewModelScope.launch(dispatcher) {
            // A cancel whose gatedExternalUuid is null or blank does nothing at all: no call is
            // made and no effect is sent.
            when (action) {
                ActiveSessionsAction.RefreshSessions -> refreshSessions()
                is ActiveSessionsAction.StopActiveSessions -> mitaVikRepo.stopParkingSession(action.parkingSession)
                    .collect { result -> onResult(result) { refreshSessions() } }
                is ActiveSessionsAction.CancelActiveSessions -> action.parkingSession.gatedExternalUuid
                    ?.takeIf { it.isNotBlank() }
                    ?.let { uuid -> ticketTakeoverRepo.observeTicketTakeover(uuid).collect { onResult(it) { refreshSessions() } } }
                is ActiveSessionsAction.PreloadExtendFragmentData -> {
                    val session = action.parkingSession
                    // A session without a zone sends an empty zone code. Only the first zone of
                    // the response is offered, and an empty zones list sends no effect.
                    mitaVikRepo.getExtensionInfoForParkingSession(session.zone?.internalZoneCode ?: "", session.id)
                        .collect { result ->
                            onResult(result) { response ->
                                response.zones.firstOrNull()?.let { zone ->
                                    sendViewEffect(
                                        ActiveSessionsState.ExtendSessionWithTimeAndOptions(zone, DurationUtil.getDurationOptions(zone.parkInfo))
                                    )
                                }
                            }
                        }
                }
                is ActiveSessionsAction.PreloadBookReservationZone -> {
                    val session = action.parkingSession
                    // A missing zone code, start time or stop time is sent as an empty string. The
                    // session goes into the effect along with the zones.
                    mitaVikRepo.getBookReservationZone(session.zone?.internalZoneCode ?: "", session.startUtc ?: "", session.stopUtc ?: "")
                        .collect { result ->
                            onResult(result) { zones ->
                                sendViewEffect(ActiveSessionsState.FetchedBookableReservationZone(zones, session))
                            }
                        }
                }
                is ActiveSessionsAction.RemoveParkingSession -> {
                    // Removal is local: the notification is cleared and the session dropped with
                    // no server call. An id not in the list publishes the same list again.
                    persistentNotificationController.removeNotification(action.id)
                    sessions = sessions.filterNot { it.id == action.id }
                    sendViewState(SessionsState.CurrentSessionState(sessions))
                }
            }
        }
    }

    private suspend fun refreshSessions() {
        // Loading(true) comes before the fetch and Loading(false) after it, whatever the result.
        sendViewEffect(ActiveSessionsState.Loading(true))
        val result = mitaVikRepo.getActiveSessions()
        sendViewEffect(ActiveSessionsState.Loading(false))
        if (result.hasValue()) {
            // Upcoming reservations belong to the Upcoming tab; every other action is current.
            sessions = result.getValue().actions.filterNot { it.zone?.typeId == 2 && it.isUpcoming }
            // For example, three actions, one of them an upcoming type-2 zone, leave two sessions
            // and show two notifications.
            sessions.forEach { persistentNotificationController.showNotification(it.id) }
            sendViewState(SessionsState.CurrentSessionState(sessions))
        } else {
            // An error's message is used if there is one, otherwise the exception's message; a
            // null message becomes an empty string.
            val message = if (result.hasError()) result.getError().message else result.getException().message
            sendViewEffect(ActiveSessionsState.FetchingSessionsFailed(message.orEmpty()))
        }
    }

    /**
     * A value goes to onValue, a loading result sends Loading with its flag, and anything else
     * sends the general error string, so the failure's own message is not shown.
     */
    private suspend fun <T> onResult(result: LoadingResult<T>, onValue: suspend (T) -> Unit) {
        when {
            result.hasValue() -> onValue(result.getValue())
            result.hasLoading() -> sendViewEffect(ActiveSessionsState.Loading(result.getLoading()))
            else -> sendViewEffect(ActiveSessionsState.DisplayError(R.string.error_general))
        }
    }
}
