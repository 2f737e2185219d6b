/*
 * Adds no members; it reuses NewParkingActiveRequest unchanged under its own type name.
 */
package com.mitavik.android.client.api

import androidx.compose.runtime.internal.StabilityInferred
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest

@StabilityInferred(parameters = 1)
class ReservationConfirmRequest : NewParkingActiveRequest()
