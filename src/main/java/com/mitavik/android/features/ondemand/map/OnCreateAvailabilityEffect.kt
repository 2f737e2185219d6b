/*
 * Collects availability view effects; the Nothing return type means it ends only by cancellation
 * or exception.
 */
package com.mitavik.android.features.ondemand.map

internal suspend fun ParkFragment.observeAvailabilityEffect(): Nothing =
    mapViewModel.availabilityViewEffects().collect(collector = OnCreateAvailabilityEffectCollector(this@observeAvailabilityEffect))
