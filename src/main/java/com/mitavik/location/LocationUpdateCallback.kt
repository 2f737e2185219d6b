/*
 * Receives fused location updates and forwards each position that differs from the last one into a
 * flow's producer channel, updating the Ref holder it shares with fusedLocationFlow.
 */
package com.mitavik.location

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng
import logging.Logger2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope

/**
 * [LocationCallback] implementation for updating location logic
 */
class LocationUpdateCallback(
    private val lastLatLng: Ref.ObjectRef<LatLng>,
    private val producer: ProducerScope<LatLng>
) : LocationCallback() {
    /**
     * Updates location
     *
     * @param result instance of [LocationResult]
     */
    override fun onLocationResult(result: LocationResult) {
        // Only the first location of each batch is read; any others in the same result are
        // ignored.
        val location = result.locations[0]
        val newLocation = LatLng(location.latitude, location.longitude)
        if (isLocationChanged(newLocation, lastLatLng.element)) {
            lastLatLng.element = newLocation
            Logger2.log("fusedLocationFlow onLocationResult $newLocation")
            producer.trySend(newLocation)
        }
    }
}
