package pricing

import model.LocationCoordinates
import java.time.LocalDateTime

/**
 * A zone's price for the chosen stay (PriceDetailWT.generatePricingInfo): parking price, service
 * fee, total, VAT (only when shown), the discount applied, the per-policy lines and the stop time.
 */
data class BookingZoneDetails(
    val price: LocationCoordinates,
    val fee: LocationCoordinates?,
    val total: LocationCoordinates,
    val vat: LocationCoordinates?,
    val adjustment: PriceAdjustment?,
    val durationOptions: List<DurationOption>?,
    val stopTime: LocalDateTime?,
)
