/*
 * Runs the guest pass screen, where handleAction routes each GuestPassAction to editing, server
 * validation or continuing. Loading and error live in the local stateFlow, while the typed code
 * and the access code rule live in graphViewModel. shareState exposes both by copying the graph
 * state into sharedData. An accepted code, or continuing when a code is not required, emits a
 * Navigate effect to the Creation screen, and every failure path goes through showError, which
 * stores a CodedError and turns loading off.
 */
package io.mitavik.ondemand.guestpasscode

import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.shared.repo.mapException
import io.mitavik.ondemand.OnDemandScreen
import io.mitavik.ondemand.creation.CreationError
import io.mitavik.ondemand.graph.OnDemandGraphViewState
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.repo.ondemand.data.source.remote.api.models.AccessCodeOption
import io.mitavik.repo.ondemand.data.source.remote.api.repository.GuestPassRepository
import io.mitavik.utils.extensions.combineState
import io.mitavik.utils.extensions.isNotNullOrEmpty
import io.mitavik.utils.viewmodel2.ViewStateEffectViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.StateFlow

internal class OnDemandGuestPassViewModel(
    private val guestPassRepository: GuestPassRepository,
    private val networkConfig: NetworkConfig,
    private val graphViewModel: OnDemandViewModel,
    initialAction: GuestPassAction? = null,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    actionDispatcher: CoroutineDispatcher = Dispatchers.Main
) : ViewStateEffectViewModel<OnDemandGuestPassViewState, GuestPassAction, GuestPassEffect>(
    initialAction = initialAction,
    dispatcher = dispatcher,
    actionDispatcher = actionDispatcher
) {
    init {
        subscribeActions()
    }

    override fun createInitialState(): OnDemandGuestPassViewState = OnDemandGuestPassViewState.empty()

    /**
     * The exposed flow is the local state with sharedData replaced by the graph state, so screens
     * read graph fields through it.
     */
    override fun shareState(state: MutableStateFlow<OnDemandGuestPassViewState>): StateFlow<OnDemandGuestPassViewState> =
        state.combineState(
            graphViewModel.getStateFlow(),
            scope
        ) { uiState: OnDemandGuestPassViewState, graphState: OnDemandGraphViewState ->
            uiState.combine(graphState)
        }

    override suspend fun handleAction(action: GuestPassAction) {
        when (action) {
            is GuestPassAction.SubmitButtonPressed ->
                validateGuestPassCode(action.guestPassCode, action.internalZoneCode)
            is GuestPassAction.UpdateGuestPassCode ->
                updateGuestPassCode(action.guestPassCode)
            is GuestPassAction.ContinueClicked ->
                onContinue()
        }
    }

    /**
     * Maps the throwable with mapException and shows its code and message; like every error here,
     * this also ends loading.
     */
    override fun rethrowException(throwable: Throwable) {
        val networkResult = throwable.mapException()

        showError(networkResult.code, networkResult.message)
    }

    /**
     * Only sharedData is replaced; loading and error still come from the local state.
     */
    private fun OnDemandGuestPassViewState.combine(graphState: OnDemandGraphViewState) = copy(
        sharedData = graphState
    )

    /**
     * Editing clears the last error, and the code text is stored through graphViewModel rather
     * than in this state.
     */
    private fun updateGuestPassCode(guestPassCode: String) {
        stateFlow.update { it.copy(error = null) }
        graphViewModel.setGuestPassCode(guestPassCode)
    }

    /**
     * An empty code fails locally with EmptyField, before loading starts or the repository is
     * called. Otherwise the config's guestPassApiKey is sent as phoneToken.
     */
    private suspend fun validateGuestPassCode(guestPassCode: String, internalZoneCode: String) {
        if (guestPassCode.isEmpty()) {
            return showError(code = "", message = GuestPassErrorTypes.EmptyField.toString())
        }
        showLoading()
        val apiKey = networkConfig.guestPassApiKey
        val isValid = guestPassRepository.validateGuestPassCode(
            phoneToken = apiKey,
            zoneCode = internalZoneCode,
            code = guestPassCode
        )
        // A status of 1 means the code was accepted
        if (isValid.active == 1) {
            hideLoadingAndNavigate()
        } else {
            // The server's code and message are shown only when the message is non-empty and not
            // the text "null"; for example, a message of "null" yields UnknownError instead.
            if (isValid.errorMessage.isNotNullOrEmpty() && isValid.errorMessage != "null") {
                showError(code = isValid.errorCode, message = isValid.errorMessage)
            } else {
                showError(
                    code = "",
                    message = GuestPassErrorTypes.UnknownError.toString()
                )
            }
        }
    }

    /**
     * Reads the graph state's current value at click time. REQUIRED blocks with GuestPassRequired,
     * and any other option, including null, goes straight to Creation without validating a code.
     */
    private suspend fun onContinue() {
        if (graphViewModel.getStateFlow().value.accessCodeOption == AccessCodeOption.REQUIRED) {
            showError("", GuestPassErrorTypes.GuestPassRequired.toString())
        } else {
            navigateToCreation()
        }
    }

    private suspend fun navigateToCreation() {
        mutableEffects.emit(GuestPassEffect.Navigate(OnDemandScreen.Creation))
    }

    private fun showError(code: String, message: String) {
        stateFlow.update { it.copy(isLoading = false, error = CreationError.CodedError(code, message)) }
    }

    private fun showLoading() {
        stateFlow.update { it.copy(isLoading = true, error = null) }
    }

    /**
     * Loading and error are cleared before the Navigate effect is emitted.
     */
    private suspend fun hideLoadingAndNavigate() {
        stateFlow.update { it.copy(isLoading = false, error = null) }
        navigateToCreation()
    }
}
