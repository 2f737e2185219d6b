/*
 * Forwards a connection error message to the listener's session error callback.
 */
package com.mitavik.android.client

import app.callbacks.ParkingSessionCallback

internal fun reportSessionErrorFirst(
    listener: ParkingSessionCallback,
    connectionError: String
) {
    listener.onParkingSessionError(connectionError)
}
