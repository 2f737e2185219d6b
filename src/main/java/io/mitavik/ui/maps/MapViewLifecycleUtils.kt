/*
 * Creates a MapView in Compose and drives the view's own lifecycle methods from the hosting
 * lifecycle. rememberMapViewWithLifecycle keeps one view across recompositions. A DisposableEffect
 * registers an observer that forwards each lifecycle event to the matching MapView call. When the
 * effect is disposed, the returned LifecycleObserverDisposable removes that observer again.
 */
package io.mitavik.ui.maps

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.maps.MapView

private fun createLifecycleObserver(view: MapView) =
    LifecycleEventObserver { owner, event ->
        handleLifecycleEvent(view, owner, event)
    }

private fun handleLifecycleEvent(
    view: MapView,
    owner: LifecycleOwner,
    event: Lifecycle.Event
) {
    // Every lifecycle event except ON_ANY maps to the MapView method of the same name; ON_ANY, the
    // one remaining enum value, reaches the else branch and throws.
    when (event) {
        // A new, empty Bundle is passed, so the map view starts with no saved instance state.
        Lifecycle.Event.ON_CREATE -> view.onCreate(Bundle())
        Lifecycle.Event.ON_START -> view.onStart()
        Lifecycle.Event.ON_RESUME -> view.onResume()
        Lifecycle.Event.ON_PAUSE -> view.onPause()
        Lifecycle.Event.ON_STOP -> view.onStop()
        Lifecycle.Event.ON_DESTROY -> view.onDestroy()
        else -> throw IllegalStateException()
    }
}

@Composable
fun rememberMapViewWithLifecycle(): MapView {
    val context = LocalContext.current
    // remember keeps the same MapView instance across recompositions, and the generated id gives
    // it an id unique among views.
    val view = remember { MapView(context).apply { id = View.generateViewId() } }
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifecycleOwner.lifecycle

    // The effect is keyed on lifecycle and view, so if the owner's lifecycle changes, the old
    // observer is removed and a new one is added to the new lifecycle.
    DisposableEffect(lifecycle, view) {
        registerLifecycleObserver(view, lifecycle, this)
    }

    return view
}

private fun registerLifecycleObserver(
    view: MapView,
    lifecycle: Lifecycle,
    disposableEffectScope: DisposableEffectScope
): DisposableEffectResult {
    val lifecycleObserver = createLifecycleObserver(view)
    // An observer added to a lifecycle that is already started is sent the events it missed, in
    // order, so the MapView catches up to the current state.
    lifecycle.addObserver(lifecycleObserver)

    return LifecycleObserverDisposable(
        lifecycle = lifecycle,
        observer = lifecycleObserver
    )
}
