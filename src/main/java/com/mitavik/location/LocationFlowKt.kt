/*
 * Wraps Fused Location Provider results in coroutine flows. The LatLng overload emits the cached
 * last position and then live updates, and isLocationChanged, together with a Ref holder shared
 * with LocationUpdateCallback, drops repeats. The Context overload emits only the cached location.
 * getCityState reverse-geocodes that location into a LoadingResult of city, state and postal code.
 * Only the last two check location permission first.
 */
@file:JvmName("LocationFlowKt")

package com.mitavik.location

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import app.location.LocationDetails
import io.mitavik.utils.extensions.isSameLocation
import io.mitavik.utils.loading.LoadingResult
import logging.Logger2
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await

/**
 * Float comparison between two coordinates
 */
fun isLocationChanged(currentLatLng: LatLng, lastLatLng: LatLng?): Boolean {
    // A null previous value means nothing has been emitted yet, so the first position always
    // counts as a change.
    val isChanged = lastLatLng == null || !lastLatLng.isSameLocation(currentLatLng)
    if (isChanged) {
        Logger2.log("lastLocation $currentLatLng")
    }
    return isChanged
}

/**
 * Returns LatLng instances when location is changed.
 * MUST CANCEL!
 */
@Suppress("MagicNumber")
@Throws(SecurityException::class)
fun fusedLocationFlow(locationClient: FusedLocationProviderClient): Flow<LatLng> = channelFlow {
    val locationRequest = LocationRequest.create().apply {
        setInterval(250L)
        setFastestInterval(100L)
        setPriority(102)
        setMaxWaitTime(750L)
    }

    // One holder is shared by this block and the callback, so repeats are filtered across the
    // initial last location and every later update.
    val lastLatLng = Ref.ObjectRef<LatLng>()

    Logger2.log("fusedLocationFlow start")

    val callback = LocationUpdateCallback(lastLatLng, this)

    // Emitting the cached position first gives the collector a value before the first live update
    // arrives; a null result emits nothing.
    val location = locationClient
        .lastLocation
        .await()

    location?.let {
        val newLocation = LatLng(location.latitude, location.longitude)
        if (isLocationChanged(newLocation, lastLatLng.element)) {
            Logger2.log("fusedLocationFlow onLocationResult $newLocation")
            lastLatLng.element = newLocation
            trySend(newLocation)
        }
    }

    // If the collector is cancelled while registration is pending, the callback is removed in the
    // catch before rethrowing, because awaitClose would never be reached.
    try {
        locationClient
            .requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())
            .await()
    } catch (e: CancellationException) {
        locationClient.removeLocationUpdates(callback)
        throw e
    }

    Logger2.log("requestLocationUpdates")

    // Suspends until the collector cancels or the channel closes, so the flow never completes by
    // itself and must be cancelled to unregister the callback.
    awaitClose {
        Logger2.log("closed")
        locationClient.removeLocationUpdates(callback)
    }
}

/**
 * Flow of last location of device
 *
 * @param context Android Context
 */
@Throws(SecurityException::class)
fun fusedLocationFlow(context: Context): Flow<Location> = channelFlow {
    // Either fine or coarse permission is enough; with neither, the flow completes without
    // emitting anything.
    if (ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
        ContextCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    ) {
        send(
            LocationServices.getFusedLocationProviderClient(context)
                .lastLocation
                .await()
        )
    }
}

/**
 * Flow of the city, state and postal code of the device's last location.
 */
@Throws(SecurityException::class)
fun getCityState(context: Context): Flow<LoadingResult<LocationDetails?>> = flow {
    if (ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
    ) {
        emit(LoadingResult(null))
        return@flow
    }

    val locationClient = LocationServices.getFusedLocationProviderClient(context)
    // This await sits outside the try, so a failure here reaches the collector instead of becoming
    // a LoadingResult.
    val result = locationClient
        .lastLocation
        .await()

    try {
        val geocoder = Geocoder(context, Locale.getDefault())
        // Asks for at most one address; a null return becomes an empty list, so firstOrNull yields
        // null and every LocationDetails field is null.
        val addresses: List<Address> =
            (
                geocoder.getFromLocation(
                    result?.latitude ?: 0.0,
                    result?.longitude ?: 0.0,
                    1
                )
            ) ?: listOf()
        val address: Address? = addresses.firstOrNull()

        emit(
            LoadingResult.fromValue(
                LocationDetails(
                    address?.locality,
                    address?.adminArea,
                    address?.postalCode
                )
            )
        )
    } catch (e: Exception) {
        // Geocoder failures are emitted as a result rather than thrown to the collector.
        emit(LoadingResult.fromException(e))
    }
}
