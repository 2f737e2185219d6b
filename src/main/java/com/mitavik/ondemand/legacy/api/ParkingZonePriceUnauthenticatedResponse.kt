/*
 * Holds a parking price quote as mutable properties with no logic; every property starts null or
 * false, so anything a caller never sets reads that way.
 */
package com.mitavik.ondemand.legacy.api

import io.mitavik.api.shared.models.PriceDetail
import io.mitavik.api.shared.models.zone.AddPromoErrors
import io.mitavik.api.shared.models.zone.ParkingTimeInfo

class ParkingZonePriceUnauthenticatedResponse {
    var price: List<PriceDetail>? = null
    var isParkingAllowed = false
    /**
     * Nothing here keeps these flags in step with addPromoErrors or selectedPromoErrors; each is
     * set independently.
     */
    var isHasAddPromoErrors = false
    var addPromoErrors: AddPromoErrors? = null
    var isHasPromoErrors = false
    var selectedPromoErrors: String? = null
    var currency: String? = null
    var cultureCode: String? = null
    var parkingStartTimeUtc: String? = null
    var parkingStartTimeLocal: String? = null
    var parkingStopTimeUtc: String? = null
    var parkingStopTimeLocal: String? = null
    var maxParkingTime: ParkingTimeInfo? = null
    var currencySymbol: String? = null
    var timeZoneStandardName: String? = null
    var parkingNotAllowedReason: String? = null
}
