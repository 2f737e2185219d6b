/*
 * Mutable, serializable price breakdown for parking and the service fee, each with price,
 * discount, VAT and ex-VAT amounts. The amounts are nullable BigDecimal, so null means not
 * supplied and is distinct from zero.
 */
package io.mitavik.api.shared.models

import java.io.Serializable

/**
 * Detailed price breakdown
 */
class PriceDetail : Serializable {
    var totalPrice: java.math.BigDecimal? = null
    var parkingPriceExVatAmount: java.math.BigDecimal? = null
    var parkingPrice: java.math.BigDecimal? = null
    var parkingDiscount: java.math.BigDecimal? = null
    var parkingVat: java.math.BigDecimal? = null
    var parkingVatPercentage: java.math.BigDecimal? = null
    var serviceFee: java.math.BigDecimal? = null
    var serviceFeeDiscount: java.math.BigDecimal? = null
    var serviceFeeExVatAmount: java.math.BigDecimal? = null
    var serviceFeeVat: java.math.BigDecimal? = null
    var serviceFeeVatPercentage: java.math.BigDecimal? = null
    var isHasValidations: Boolean = false
    var isShowvat: Boolean = false
    /**
     * This is held as text, not a Boolean, so its values are whatever the source sends.
     */
    var isParkingAllowed: String? = null
    var parkingStartTimeUtc: String? = null
    var parkingStopTimeUtc: String? = null
    var billingMethodId: Int? = null
    var timeZoneStandardName: String? = null
    var appliedDiscounts: ArrayList<String>? = null
    
    /**
     * Leaves every field null or false, for callers that set fields one by one.
     */
    constructor()
    
    /**
     * Takes the parking price from a ParkingPrice wire model
     */
    constructor(it: io.mitavik.api.reservation.wire.reservation.ParkingPrice) {
        // Only parkingPrice is copied; totals, fees, VAT and times stay null.
        this.parkingPrice = it.parkingPrice
    }
}
