/*
 * Queues view actions through a shared flow and runs each one in its own coroutine on the scope
 * that the subclass supplies. submitAction emits on a scope tied to the ViewModel's lifetime.
 * subscribeActions must run first, because the flow keeps no replay, so actions submitted before
 * it are dropped.
 */
package io.mitavik.utils.viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

abstract class ActionDispatcherViewModel<ViewAction> constructor(
    actionDispatcher: CoroutineDispatcher,
    val initialAction: ViewAction?,
) : ViewModel() {

    private val actions = MutableSharedFlow<ViewAction>()

    private val actionFlow = actions.asSharedFlow()

    /**
     * Adding the dispatcher keeps viewModelScope's Job, so the emits and the collector are
     * cancelled when the ViewModel is cleared.
     */
    private val actionScope = CoroutineScope(viewModelScope.coroutineContext + actionDispatcher)

    abstract val scope: CoroutineScope

    protected abstract suspend fun handleAction(action: ViewAction)

    /** Submit [action] to the queue. */
    fun submitAction(action: ViewAction) = actionScope.launch {
        // With no buffer, this suspends until the collector takes the action, and with no
        // collector the action is lost.
        actions.emit(action)
    }

    protected fun subscribeActions() {
        actions
            .onSubscription {
                // handle the initial action once the actions are subscribed
                initialAction?.let {
                    scope.launch { handleAction(it) }
                }
            }
            .onEach {
                with(scope) {
                    // Each action gets its own coroutine, so handlers can overlap and finish out
                    // of submission order.
                    launch { handleAction(it) }
                }
            }
            .launchIn(actionScope)
    }
}
