/*
 * Adds lazily created view state and a stream of effects to the action-dispatching base, and runs
 * action handlers on a scope bound to the ViewModel's lifetime with a chosen dispatcher. The state
 * flow is built from createInitialState on first access. Effects are emitted through
 * mutableEffects and read through effectFlow. Any uncaught exception from a handler goes to
 * rethrowException.
 */
package io.mitavik.utils.viewmodel2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * View model with strongly typed state and action.
 *
 * @param initialAction action handled once the actions are subscribed.
 */
abstract class ViewStateEffectViewModel<ViewState : Any, ViewAction : Any, ViewEffect : Any> constructor(
    initialAction: ViewAction?,
    dispatcher: CoroutineDispatcher,
    actionDispatcher: CoroutineDispatcher,
) : ActionDispatcherViewModel<ViewAction>(actionDispatcher, initialAction) {

    abstract fun createInitialState(): ViewState

    open fun rethrowException(throwable: Throwable) { throw throwable }

    /**
     * Being lazy, createInitialState is called once, on first access of this or sharedState, and
     * not during base construction, when subclass fields are still unset.
     */
    protected val stateFlow by lazy { MutableStateFlow(state) }

    open val sharedState: StateFlow<ViewState> by lazy { shareState(stateFlow) }

    private val state by lazy { createInitialState() }

    /**
     * With no replay or buffer, an effect emitted with no collector is dropped, and emit suspends
     * until the current collectors take it.
     */
    private val effects = MutableSharedFlow<ViewEffect>()

    val effectFlow = effects.asSharedFlow()

    protected val mutableEffects get() = effects

    /**
     * Keeps viewModelScope's Job so handlers are cancelled on clear, uses the given dispatcher,
     * and adds the handler element for uncaught failures.
     */
    private val dispatchScope = CoroutineScope(viewModelScope.coroutineContext + dispatcher).let { scope ->
        CoroutineScope(
            context = scope.coroutineContext + ExceptionHandlerElement(),
        )
    }

    override val scope: CoroutineScope get() = dispatchScope

    protected open fun shareState(state: MutableStateFlow<ViewState>): StateFlow<ViewState> = stateFlow.asStateFlow()

    /**
     * Being inner, it calls this instance's overridable rethrowException, and because it is keyed
     * as CoroutineExceptionHandler it replaces any handler already in the context.
     */
    inner class ExceptionHandlerElement: AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // by default re-throw this exception
            rethrowException(exception)
        }
    }
}
