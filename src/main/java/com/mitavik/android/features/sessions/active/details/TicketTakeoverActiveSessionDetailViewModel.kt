/*
 * Turns a cancel action into a watch of the ticket takeover for the session's gated UUID, and
 * sends each result as a one-off UiState view effect. handleAction launches the work on the
 * injected dispatcher, and observeTakeover collects the repo flow until that flow ends. The
 * persistent state stays null throughout.
 */
package com.mitavik.android.features.sessions.active.details

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.mitavik.android.features.sessions.active.ActiveSessionsAction
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.networking.repo.TicketTakeoverRepo
import io.mitavik.utils.viewmodel.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class TicketTakeoverActiveSessionDetailViewModel(
    private val ticketTakeoverRepo: TicketTakeoverRepo,
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    timeoutMillis: Long = 350L
) : BaseViewModel<ActiveSessionsAction, Void?, UiState>(handle, dispatcher, timeoutMillis) {

    override fun handleAction(input: ActiveSessionsAction) {
        viewModelScope.launch(dispatcher) {
            // Any other action is ignored.
            if (input is ActiveSessionsAction.CancelActiveSessions) {
                observeTakeover(input.parkingSession)
            }
        }
    }

    override fun defaultState(): Void? {
        return null
    }

    private suspend fun observeTakeover(info: ActionInfo) {
        // A null or blank UUID starts no observation and sends no effect.
        if (!info.gatedExternalUuid.isNullOrBlank()) {
            ticketTakeoverRepo.observeTicketTakeover(info.gatedExternalUuid!!).collect {
                // Checks run in order, so a result that has a value reports success even if it
                // also flags loading or error.
                when {
                    it.hasValue() -> sendViewEffect(UiState.SuccessState)
                    it.hasLoading() -> sendViewEffect(UiState.Loading(it.getLoading()))
                    it.hasError() -> {
                        // This error code is treated as a successful takeover
                        if (it.getError().code != "GPK-1002") {
                            sendViewEffect(UiState.Error(it.getError()))
                        } else {
                            sendViewEffect(UiState.SuccessState)
                        }
                    }
                }
            }
        }
    }
}
