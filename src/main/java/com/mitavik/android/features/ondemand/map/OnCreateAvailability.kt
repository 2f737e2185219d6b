/*
 * Collects the view model's availability updates and draws each event on the fragment.
 */
package com.mitavik.android.features.ondemand.map

internal suspend fun ParkFragment.observeAvailability() {
    mapViewModel.availabilityUpdates().collect(collector = OnCreateAvailabilityCollector(this@observeAvailability))
}
