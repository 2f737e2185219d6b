package app.zone

import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.api.shared.models.zone.PromotionCode
import io.mitavik.durationpicker.model.DurationValue
import io.mitavik.repo.ondemand.domain.models.ParkingNotAllowedError

/**
 * A zone's booking rules as the park-info response gives them (ParkInfoWT.generateZoneParkInfo):
 * duration choices, the longest stay, accepted payments, promotions and why parking is refused.
 */
data class BookingConfig(
    val isStartDurationApplied: Boolean = false,
    val isGroupParkingZone: Boolean = false,
    val durationValue: DurationValue? = null,
    val parkingTimeInfo: TimeRange? = null,
    val maxStopTimeUTC: String? = null,
    val promotion: ArrayList<PromotionCode>? = null,
    val paymentOptions: PaymentOptionsResponse? = null,
    val parkingNotAllowedError: ParkingNotAllowedError? = null,
    val zoneDurationType: String? = null,
    // [ondemand] read by the creation error messages (private-zone wording); the park-info response carries no such field, so false
    val isPrivateZone: Boolean = false,
)
