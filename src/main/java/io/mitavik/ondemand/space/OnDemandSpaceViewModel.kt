/*
 * Runs the space-number step of the on-demand flow. Actions reach handleAction, which either
 * checks the number locally and, when the graph state asks for it, on the server, or records an
 * edit. Local state holds only the loading and error flags, while shareState sets sharedData from
 * the graph view model's state. After a successful check, a navigation effect is emitted toward
 * the screen chosen from the graph state's access code option.
 */
package io.mitavik.ondemand.space

import io.mitavik.api.shared.repo.mapException
import io.mitavik.ondemand.OnDemandScreen
import io.mitavik.ondemand.creation.CreationError
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.repo.ondemand.data.source.remote.api.models.AccessCodeOption
import io.mitavik.repo.ondemand.data.source.remote.api.repository.NewOnDemandRepository
import io.mitavik.utils.extensions.combineState
import io.mitavik.utils.viewmodel2.ViewStateEffectViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class OnDemandSpaceViewModel(
    private val onDemandRepo: NewOnDemandRepository,
    private val graphViewModel: OnDemandViewModel,
    initialAction: SpaceAction? = null,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    actionDispatcher: CoroutineDispatcher = Dispatchers.Main
) : ViewStateEffectViewModel<OnDemandSpaceViewState, SpaceAction, SpaceNavigation>(
    initialAction,
    dispatcher,
    actionDispatcher
) {
    /**
     * Used with matches, so the whole text must be digits: "42" passes, while "4a" or " 42" fails.
     */
    private val spaceNumberRegex = "\\d+".toRegex()

    init {
        subscribeActions()
    }

    private fun isValidSpaceNumber(text: String) = text.matches(spaceNumberRegex)

    override fun createInitialState() = OnDemandSpaceViewState.createInitial()

    override suspend fun handleAction(action: SpaceAction) = when (action) {
        is SpaceAction.NextButtonPressed -> validateSpace(action.internalZoneCode, action.spaceNumber)

        is SpaceAction.UpdateSpaceNumber -> updateSpaceNumber(action.spaceNumber)
    }

    /**
     * The lambda puts the graph view model's current state into sharedData, so the view reads both
     * from one state.
     */
    override fun shareState(state: MutableStateFlow<OnDemandSpaceViewState>) = state.combineState(
        otherFlow = graphViewModel.getStateFlow(),
        scope = scope
    ) { uiState, graphState ->
        uiState.copy(sharedData = graphState)
    }

    /**
     * Maps the throwable to a code and message and shows them as an error state instead of
     * throwing again.
     */
    override fun rethrowException(throwable: Throwable) {
        val error = throwable.mapException()
        setError(error.code, error.message)
    }

    /**
     * Also ends loading, so a failed server check does not leave the spinner running.
     */
    private fun setError(code: String, message: String) {
        stateFlow.update {
            it.copy(
                isLoading = false,
                error = CreationError.CodedError(code, message)
            )
        }
    }

    private suspend fun navigateTo(screen: OnDemandScreen) {
        mutableEffects.emit(SpaceNavigation.Navigate(screen))
    }

    private fun showLoading() {
        stateFlow.update {
            it.copy(
                isLoading = true,
                error = null
            )
        }
    }

    /**
     * Clears both flags before navigating, so the state left behind shows neither spinner nor
     * error.
     */
    private suspend fun navigateAfterValidation() {
        stateFlow.update {
            it.copy(
                isLoading = false,
                error = null
            )
        }

        // A guest pass step is only needed when an access code is required or optional
        if (graphViewModel.getStateFlow().value.accessCodeOption != AccessCodeOption.REQUIRED &&
            graphViewModel.getStateFlow().value.accessCodeOption != AccessCodeOption.OPTIONAL
        ) {
            navigateTo(OnDemandScreen.Creation)
        } else {
            navigateTo(OnDemandScreen.GuestPass)
        }
    }

    private suspend fun validateSpace(internalZoneCode: String, spaceNumber: String) {
        // Local errors carry an empty code and the enum name as message, e.g. "EmptyString". The
        // empty check runs first so that empty input is not reported as InvalidSpaceNumber.
        if (spaceNumber.isEmpty()) return setError("", SpaceErrorTypes.EmptyString.toString())
        if (!isValidSpaceNumber(spaceNumber)) return setError("", SpaceErrorTypes.InvalidSpaceNumber.toString())
        // When the graph state does not require a server check, a well-formed number navigates at
        // once without showing loading.
        if (!graphViewModel.getStateFlow().value.spaceCodeValidation) return navigateAfterValidation()

        showLoading()
        val response = onDemandRepo.getSpaceValidation(internalZoneCode, spaceNumber)
        if (response.success) {
            navigateAfterValidation()
        } else {
            setError("", response.errorMessage.toString())
        }
    }

    /**
     * Editing clears any shown error. The number itself is stored only in the graph view model
     * through setLicensePlate.
     */
    private fun updateSpaceNumber(spaceNumber: String) {
        stateFlow.update {
            it.copy(
                error = null
            )
        }
        graphViewModel.setLicensePlate(spaceNumber)
    }
}
