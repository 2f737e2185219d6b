/*
 * Base for screen view models that take input through handleAction and publish states and one-off
 * effects as flows. States go to a shared flow that replays the latest value to new collectors.
 * Effects go to one with no replay, so only collectors present at emit time see them.
 */
package io.mitavik.utils.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive

abstract class BaseViewModel<ViewAction, ViewState, ViewEffect>(
  protected val handle: SavedStateHandle,
  protected val dispatcher: CoroutineDispatcher,
  private val timeoutMillis: Long = 350L,
) : ViewModel() {
  abstract fun defaultState(): ViewState
  abstract fun handleAction(action: ViewAction)

  @Suppress("MemberVisibilityCanBePrivate")
  protected suspend fun sendViewEffect(effect: ViewEffect) {
    // Skips sending if the calling coroutine is already cancelled; delay is itself cancellable, so
    // a cancellation during the pause also prevents the emit.
    if (!coroutineContext.isActive) return
    delay(20L)
    viewEffectFlow.emit(effect)
  }

  @Suppress("unused")
  protected suspend fun sendViewState(state: ViewState) {
    if (!coroutineContext.isActive) return
    delay(5L)
    viewStateFlow.emit(state)
  }

  /**
   * The state flow replays its latest value, so this returns the last sent state, or
   * defaultState() before any has been sent.
   */
  protected val currentState: ViewState
    get() = viewStateFlow.replayCache.lastOrNull() ?: defaultState()

  private val started = AtomicBoolean(false)
  private val viewStateFlow = MutableSharedFlow<ViewState>(replay = 1)
  /**
   * With no replay and no buffer, emit suspends until every current collector takes the effect,
   * and the effect is dropped when nobody is collecting.
   */
  private val viewEffectFlow = MutableSharedFlow<ViewEffect>()
  private val stateQueue = ConcurrentLinkedQueue<ViewState>()
  private val scope: CoroutineScope = CoroutineScope(SupervisorJob())

  val viewEffects: Flow<ViewEffect> get() = viewEffectFlow

  val viewState: Flow<ViewState> get() = viewStateFlow
}
