package com.mitavik.android.features.planned.reservation

import com.mitavik.android.client.api.TimeZoneResponse

/**
 * Fetches the time zone for the given coordinates.
 */
internal suspend fun fetchTimeZoneResponse(
    model: ReserveViewModel,
    lat: String,
    lng: String,
): TimeZoneResponse = model.timeZoneClient().fetchTimeZone(lat, lng)
