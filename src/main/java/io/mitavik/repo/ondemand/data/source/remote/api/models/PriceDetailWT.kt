/*
 * Builds a BookingZoneDetails from a remote price payload, pairing every amount with the caller's
 * currency in a LocationCoordinates. The showVat flag decides which figures are used. When it is
 * set, fee and parking show their ex-VAT amounts and VAT appears as its own summed value.
 * Otherwise the gross amounts are used and VAT is null. Policy line items and the local stop time
 * are carried over when they can be read.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

import pricing.BookingZoneDetails
import pricing.DurationOption
import model.LocationCoordinates
import pricing.PriceAdjustment
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Currency
import java.util.Locale

data class PriceDetailWT(
    var appliedDiscounts: Set<String>? = null,
    var showVat: Boolean = false,
    var serviceFee: Double? = null,
    var serviceFeeExVatAmount: Double? = null,
    var serviceFeeVat: Double? = null,
    var serviceFeeDiscount: Double? = null,
    var parkingPrice: Double? = null,
    var parkingPriceExVatAmount: Double? = null,
    var parkingVat: Double? = null,
    var parkingDiscount: Double? = null,
    var totalPrice: Double,
    var membershipTypeId: Int? = null,
) {
    fun generatePricingInfo(currency: Currency, policyLineItems: List<PolicyLineItemWT>?, parkingStopTimeLocal: String?): BookingZoneDetails {
        // When showVat is true, parkingVat and serviceFeeVat must both be non-null, or the !!
        // throws NullPointerException.
        val vat = if(showVat) LocationCoordinates(
            currency,
            this.parkingVat!! + this.serviceFeeVat!!
        )
        else null
        val serviceFeeAmount = LocationCoordinates(
            currency,
            if(showVat) this.serviceFeeExVatAmount!!
            else this.serviceFee!!
        )
        val parkingPriceAmount = LocationCoordinates(
            currency,
            if(showVat) this.parkingPriceExVatAmount!!
            else this.parkingPrice!!
        )
        // Both discounts are required whatever showVat says; a parkingDiscount of 1.5 and a
        // serviceFeeDiscount of 0.5 give 2.0.
        val discountAmount = LocationCoordinates(
            currency,
            this.parkingDiscount!! + this.serviceFeeDiscount!!
        )
        val priceAdjustment = PriceAdjustment(
            discountAmount,
            appliedDiscounts ?: emptySet()
        )
        // Line items missing an id, amount or paid minutes are skipped
        val policyLineItemsPricing = policyLineItems?.mapNotNull {
            val policyId = it.policyId ?: return@mapNotNull null
            val amount = it.amount ?: return@mapNotNull null
            val priceValue = LocationCoordinates(currency, amount)
            val paidMinutes = it.paidMinutes ?: return@mapNotNull null
            DurationOption(policyId, priceValue, paidMinutes)
        }
        // Any parse failure yields a null stop time instead of failing the whole conversion. This
        // covers a null input and a string with an offset or fractional seconds.
        val stopTime: LocalDateTime? = try {
            val patternISO8601 =
                "yyyy-MM-dd'T'HH:mm:ss"
            LocalDateTime.parse(parkingStopTimeLocal, DateTimeFormatter.ofPattern(patternISO8601, Locale.US))
        } catch (e: Exception) {
            null
        }

        // totalPrice is passed through as given and is not recomputed from the parts above.
        return BookingZoneDetails(
            parkingPriceAmount,
            serviceFeeAmount,
            LocationCoordinates(currency, totalPrice),
            vat,
            priceAdjustment,
            policyLineItemsPricing,
            stopTime,
        )
    }
}
