/*
 * Declares suspend lookups of the last known position, as raw Location, LatLng, or place details.
 */
package com.mitavik.location

import android.location.Location
import app.location.LocationDetails
import com.google.android.gms.maps.model.LatLng

interface LocationProvider {

   suspend fun getLastLocation2(): Location?

   suspend fun getCityState(): LocationDetails?

   suspend fun getLastLocation(): LatLng?
}
