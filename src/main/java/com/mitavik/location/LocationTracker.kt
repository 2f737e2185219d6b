/*
 * Contract for a position source: a StateFlow of latest coordinates, a one-off lookup, and
 * switches turning continuous tracking on and off.
 */
package com.mitavik.location

import android.Manifest
import androidx.annotation.RequiresPermission
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.StateFlow

interface LocationTracker {
    fun getLocationFlow(): StateFlow<LatLng?>
    suspend fun getCurrentLocation(): LatLng?

    @RequiresPermission(anyOf = [Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION])
    fun enable()
    fun disable()
    fun isEnabled(): Boolean
}
