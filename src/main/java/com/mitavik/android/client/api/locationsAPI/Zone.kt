/*
 * Gathers the amenities, restrictions, shape, pin and source-app keys for one location ID.
 */
package com.mitavik.android.client.api.locationsAPI

import com.mitavik.android.client.api.dataobjects.AmenitiesJSON

/**
 * Restrictions come both as a list and as two flags.
 */
data class Zone(
    val amenitiesJson: List<AmenitiesJSON>,
    val geoJson: GeoJson,
    val locationID: String,
    val pinJson: PinJson,
    val restrictionsJson: List<RestrictionsJson>,
    val sourceAppKeys: List<String>,
    val sourceAppRestricted: Boolean,
    val zoneRestricted: Boolean
)
