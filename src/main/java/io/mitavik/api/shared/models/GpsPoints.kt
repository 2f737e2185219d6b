/*
 * Coordinate pair declared longitude first; toLatLng swaps to LatLng's latitude-first order.
 */
package io.mitavik.api.shared.models

import com.google.android.gms.maps.model.LatLng

data class GpsPoints(val longitude: Double, val latitude: Double) {
    fun toLatLng() = LatLng(latitude, longitude)
}
