/*
 * Bounds an area by top-left and bottom-right BigDecimal corners, and carries a source app key.
 */
package com.mitavik.android.client.api.locationsAPI

import java.math.BigDecimal

data class LocationRequest (
    var topLeftLatitude: BigDecimal,
    var topLeftLongitude: BigDecimal,
    var bottomRightLatitude: BigDecimal,
    var bottomRightLongitude: BigDecimal,
    var sourceAppKey: String
)
