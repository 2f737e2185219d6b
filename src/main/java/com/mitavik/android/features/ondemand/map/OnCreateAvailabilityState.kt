/*
 * Observes availability view states indefinitely and returns only through cancellation or a thrown
 * exception.
 */
package com.mitavik.android.features.ondemand.map

internal suspend fun ParkFragment.observeAvailabilityState(): Nothing =
    mapViewModel.availabilityViewStates().collect(collector = OnCreateAvailabilityStateCollector(this@observeAvailabilityState))
