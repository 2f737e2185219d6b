/*
 * Stores a device location on the view model as its last known location.
 */
package com.mitavik.android.client

import android.location.Location

fun updateCurrentLocation(viewModel: ParkViewModel, location: Location) {
    viewModel.lastKnownLocation = location
}
