/*
 * Groups the options shown when starting a park in a zone: two flags, duration choices, the
 * maximum parking time, a local max stop time string, promotions, payment options, a not-allowed
 * error and a duration type. Every field has a default, so callers can build it with named
 * arguments and leave out any part. equals, hashCode and toString are written by hand over all
 * nine fields.
 */
package app.zone

import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.api.shared.models.zone.PromotionCode
import io.mitavik.repo.ondemand.domain.models.ParkingNotAllowedError
import io.mitavik.durationpicker.model.DurationValue

class NewParkInfo(
    val isStartDuration: Boolean = false,
    val isGroupParkingZone: Boolean = false,
    val durationOptions: DurationValue? = null,
    val parkingTimeInfo: NewParkingTimeInfo? = null,
    val maxStopTimeLocal: String? = null,
    val promotion: ArrayList<PromotionCode>? = null,
    val paymentOptions: PaymentOptionsResponse? = null,
    val parkingNotAllowedError: ParkingNotAllowedError? = null,
    val zoneDurationType: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewParkInfo) return false

        if (isStartDuration != other.isStartDuration) return false
        if (isGroupParkingZone != other.isGroupParkingZone) return false
        if (durationOptions != other.durationOptions) return false
        if (parkingTimeInfo != other.parkingTimeInfo) return false
        if (maxStopTimeLocal != other.maxStopTimeLocal) return false
        // promotion is an ArrayList, so equality compares elements in order; the same codes in a
        // different order are not equal.
        if (promotion != other.promotion) return false
        if (paymentOptions != other.paymentOptions) return false
        if (parkingNotAllowedError != other.parkingNotAllowedError) return false
        if (zoneDurationType != other.zoneDurationType) return false

        return true
    }

    override fun hashCode(): Int {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so isStartDuration true and
        // isGroupParkingZone false give 1231*31+1237 = 39398 after the next line.
        var result = isStartDuration.hashCode()
        result = 31 * result + isGroupParkingZone.hashCode()
        // Each null field adds 0 but still takes the multiply by 31, so a null shifts the weight
        // of every later field.
        result = 31 * result + (durationOptions?.hashCode() ?: 0)
        result = 31 * result + (parkingTimeInfo?.hashCode() ?: 0)
        result = 31 * result + (maxStopTimeLocal?.hashCode() ?: 0)
        result = 31 * result + (promotion?.hashCode() ?: 0)
        result = 31 * result + (paymentOptions?.hashCode() ?: 0)
        result = 31 * result + (parkingNotAllowedError?.hashCode() ?: 0)
        result = 31 * result + (zoneDurationType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The text is joined with + across lines only for length; nested values print through
        // their own toString.
        return "NewParkInfo(isStartDuration=$isStartDuration, isGroupParkingZone=$isGroupParkingZone, durationOptions=$durationOptions, " +
                "parkingTimeInfo=$parkingTimeInfo, maxStopTimeLocal=$maxStopTimeLocal, promotion=$promotion, paymentOptions=$paymentOptions, " +
                "parkingNotAllowedError=$parkingNotAllowedError, zoneDurationType=$zoneDurationType)"
    }
}
