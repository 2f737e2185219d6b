/*
 * Wraps a lifecycle observer as a Compose effect result, so disposing the effect removes that
 * observer from its lifecycle.
 */
package io.mitavik.ui.maps

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() = lifecycle.removeObserver(observer)
}
