/*
 * Answers one-off position queries from the fused client's last known location, optionally
 * reverse-geocoding it into locality, admin area and postal code with the given locale.
 */
package com.mitavik.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import app.location.LocationDetails
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import kotlinx.coroutines.tasks.await

@SuppressLint("MissingPermission")
class PMLocationProvider(
    context: Context,
    locale: Locale = Locale.getDefault()
) : LocationProvider {

    private val geocoder: Geocoder = Geocoder(context, locale)
    private val fusedClient = LocationServices.getFusedLocationProviderClient(context)

    override suspend fun getLastLocation2(): Location? = fusedClient.lastLocation.await()

    override suspend fun getCityState(): LocationDetails? =
        try {
            val loc = fusedClient.lastLocation.await()
            // With no known location this geocodes 0.0, 0.0; only the first of at most one address
            // is used.
            val address = geocoder.getFromLocation(loc?.latitude ?: 0.0, loc?.longitude ?: 0.0, 1)
                ?.firstOrNull()
            // Fields are null when no address is found, yet an object is still returned.
            LocationDetails(
                address?.locality,
                address?.adminArea,
                address?.postalCode
            )
        } catch (e: Exception) {
            // Geocoder or task failures yield null instead of propagating.
            null
        }

    override suspend fun getLastLocation(): LatLng? {
        val location = getLastLocation2()
        return if (location != null) return LatLng(location.latitude, location.longitude) else null
    }

    suspend fun isProviderEnabled(): Boolean {
        val providerAvailable = fusedClient.locationAvailability.await()
        // False when the task returns null or location is unavailable.
        return providerAvailable?.isLocationAvailable == true

    }
}
