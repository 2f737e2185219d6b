/*
 * Launches five map observer coroutines so that long-running collectors run concurrently instead
 * of waiting on one another.
 */
package com.mitavik.android.features.ondemand.map

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts every map observer in its own coroutine of the given scope.
private class WithStartedBlock(
    private val scope: CoroutineScope,
    private val fragment: ParkFragment,
) : () -> Unit {
    override fun invoke() {
        // Each observer gets its own launch because some of them suspend indefinitely. Running
        // them in one coroutine would stall the ones after.
        scope.launch { observeOne(fragment) }
        scope.launch { observeTwo(fragment) }
        scope.launch { this@WithStartedBlock.fragment.observeAvailability() }
        scope.launch { this@WithStartedBlock.fragment.observeAvailabilityEffect() }
        scope.launch { this@WithStartedBlock.fragment.observeAvailabilityState() }
    }
}
