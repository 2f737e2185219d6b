/*
 * Turns screen actions into state updates for the zone promo-code screen, using the repository to
 * fetch and add codes. Each action runs in its own coroutine on the base class scope. That
 * coroutine sets isLoading, reads a snapshot of the state, calls the repo and writes the result
 * back. No repo failure escapes: it becomes an empty list, an Invalid status or the list held
 * before.
 */
package io.mitavik.features.discounts.screens.addzonepromo

import app.discounts.AddDiscountStatus
import io.mitavik.features.discounts.network.DiscountRepo
import io.mitavik.features.discounts.network.shared.AddDiscountResultType
import io.mitavik.utils.viewmodel2.ViewStateEffectViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AddZonePromoCodeViewModel(
    private val initialViewState: AddPromoCodeState,
    private val repo: DiscountRepo,
    initAction: AddZonePromoAction = AddZonePromoAction.LoadPromoCodes,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    actionDispatcher: CoroutineDispatcher = Dispatchers.Main
) : ViewStateEffectViewModel<AddPromoCodeState, AddZonePromoAction, Nothing>(initAction, dispatcher, actionDispatcher) {

    init {
        subscribeActions()
    }

    /**
     * Built from the current state on each read, so repeated codes collapse; for example, codes A,
     * A and B give a set of two.
     */
    val promoCodeStrings: Set<String>
        get() = stateFlow.value.promoCodes.map { it.promoCode }.toSet()

    override fun createInitialState(): AddPromoCodeState = initialViewState

    override suspend fun handleAction(action: AddZonePromoAction) = processAction(action)

    protected suspend fun processAction(action: AddZonePromoAction) {
        // launch returns at once, so handleAction does not wait for the work to finish, and
        // actions sent close together may overlap.
        scope.launch {
            stateFlow.update { currentState -> currentState.copy(isLoading = true) }
            // This snapshot supplies the zone code and, in the add branch, the fallback list.
            val currentState = stateFlow.value
            when (action) {
                is AddZonePromoAction.LoadPromoCodes -> {
                    val promoCodes = try {
                        repo.getDiscountsForZone(currentState.internalZoneCode)
                    } catch (t: Throwable) {
                        // A failed fetch shows as an empty list rather than an error, and loading
                        // is still cleared.
                        emptyList()
                    }
                    stateFlow.update { currentState -> currentState.copy(promoCodes = promoCodes, isLoading = false) }
                }
                is AddZonePromoAction.AddPromoCode -> {
                    val addStatus = try {
                        repo.addPromoCodeFromZone(currentState.internalZoneCode, action.promocode)
                    } catch (t: Throwable) {
                        // Any exception while adding, not only a missing code, is reported as
                        // Invalid with this fixed message.
                        AddDiscountStatus(action.promocode, AddDiscountResultType.Invalid, "PromoCode Not Found")
                    }
                    val promoCodes = when (addStatus.addDiscountStatus) {
                        AddDiscountResultType.Added -> {
                            // The list is refetched only on Added; if that fails, the list
                            // held before the add is kept.
                            try {
                                repo.getDiscountsForZone(currentState.internalZoneCode)
                            } catch (t: Throwable) {
                                currentState.promoCodes
                            }
                        }
                        else -> currentState.promoCodes
                    }
                    stateFlow.update { currentState ->
                        currentState.copy(
                            promoCodes = promoCodes,
                            addedDiscountStatus = addStatus,
                            isLoading = false
                        )
                    }
                }
                is AddZonePromoAction.Dismiss -> {
                    // Clearing the status hides the last add result and leaves the list as it is.
                    stateFlow.update { currentState -> currentState.copy(addedDiscountStatus = null, isLoading = false) }
                }
            }
        }
    }
}
