/*
 * Tracks position by collecting fusedLocationFlow into a StateFlow that starts as null. Collection
 * runs only while the enabled flag is set and the observed lifecycle is at least STARTED: it
 * resumes on ON_START and is cancelled on ON_STOP or disable. Each connect cancels and replaces
 * the scope, so repeated calls do not stack collectors.
 */
package com.mitavik.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.RequiresPermission
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import io.mitavik.utils.extensions.awaitTask
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import logging.Logger2

class LocationService3 constructor(
    context: Context,
    private val dispatcher: CoroutineDispatcher,
    private val lifecycle: Lifecycle)
    : LocationTracker, LifecycleObserver {

    /**
     * Survives lifecycle stops so start() knows whether to reconnect.
     */
    private val enabled = AtomicBoolean(false)
    /**
     * Replaced on each connect, since a cancelled scope cannot run new coroutines.
     */
    private var scope: CoroutineScope = CoroutineScope(SupervisorJob())
    private val fusedClient =
        LocationServices.getFusedLocationProviderClient(context)

    /**
     * Keeps the last collected position after disconnect; null until a first value arrives.
     */
    private val locationState: MutableStateFlow<LatLng?> = MutableStateFlow(null)

    init {
        lifecycle.addObserver(this)
    }

    override fun getLocationFlow(): StateFlow<LatLng?> = locationState

    @RequiresPermission(anyOf = [Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION])
    override fun enable() {
        enabled.getAndSet(true)
        // Before STARTED, connecting is left to the ON_START callback.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
            connect()
    }
    override  fun disable() {
        enabled.getAndSet(false)
        // Stops collection at once, even while the owner stays started.
        disconnect()
    }

    override fun isEnabled() = enabled.get()

    @SuppressLint("MissingPermission")
    override suspend fun getCurrentLocation(): LatLng? =
        try {
            // Reads the cached last location without waiting for a fresh fix; null if none is
            // known.
            fusedClient.lastLocation.awaitTask()?.let { loc ->
                LatLng(loc.latitude, loc.longitude)
            }
        } catch (e: Exception) {
            // Any failure from the task is reported as null.
            null
        }

    @RequiresPermission(anyOf = [Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION])
    fun connect() {
        scope.cancel()
        scope = CoroutineScope(SupervisorJob())
        scope.launch(Dispatchers.Main) {
            fusedLocationFlow(fusedClient).collect { location ->
                Logger2.log("fusedLocationFlow(fusedLocationProviderClient")
                locationState.value = location
            }
        }
    }

    fun disconnect() {
        scope.cancel()
    }

    @RequiresPermission(anyOf = [Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION])
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {
        // Reconnects only if enable was called and not undone by disable.
        if (enabled.get()) connect()
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        disconnect()
    }
}
