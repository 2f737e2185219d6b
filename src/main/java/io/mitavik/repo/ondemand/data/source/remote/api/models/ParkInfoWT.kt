/*
 * Converts a zone's parking-info response into a BookingConfig. generateZoneParkInfo drives the
 * conversion: it builds a DurationValue through generateDurationOptions, which merges detailed
 * day/hour/minute choices, day choices, predefined choices from the time blocks and the id of the
 * first consecutive block. It also converts the maximum parking time through ParkingTimeInfoWT and
 * adds a not-allowed error only when parking is disallowed. The other fields pass through
 * unchanged.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

import io.mitavik.durationpicker.model.DurationValue
import io.mitavik.durationpicker.model.DurationOption
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.api.shared.models.zone.DayHourMinutesDurationSelectionListWT
import io.mitavik.api.shared.models.zone.DurationSelection
import io.mitavik.api.shared.models.zone.PromotionCode
import io.mitavik.api.shared.models.zone.TimeBlock
import io.mitavik.repo.ondemand.domain.models.ParkingNotAllowedError
import app.zone.BookingConfig

data class ParkInfoWT(
    var isStartDuration: Boolean = false,
    val isParkingAllowed: Boolean = false,
    val isGroupParkingZone: Boolean = false,
    val parkingNotAllowedReason: String? = null,
    val timeBlocks: ArrayList<TimeBlock>? = null,
    var durationSelections: DurationSelection? = null,
    var maxParkingTime: ParkingTimeInfoWT? = null,
    var maxStopTimeLocal: String? = null,
    val promotion: ArrayList<PromotionCode>? = null,
    val paymentOptions: PaymentOptionsResponse? = null,
    val dayHourMinutesDurationSelections: DayHourMinutesDurationSelectionListWT? = null,
    val zoneDurationType: String? = null
) {
    private fun generateDurationOptions(): DurationValue {
        fun consecutive(timeBlocks: List<TimeBlock>): Int? {
            // Returns the id of the first block whose type matches CONSECUTIVE in any letter case,
            // or null when no block matches.
            return timeBlocks.firstOrNull { it.timeBlockType?.equals("CONSECUTIVE", ignoreCase = true) == true }?.timeblockId
        }

        // Falls back to the duration selections when the day/hour/minute list is missing or empty
        val daysHoursMinutesDetailedOptions = dayHourMinutesDurationSelections?.generateDayHoursMinOptions()?.takeIf { it.isNotEmpty() }
            ?: durationSelections?.generateDaysHoursMinutesOptions()
        // A null block list counts as empty, which gives a null id.
        val consecutiveTimeBlockId = consecutive(timeBlocks ?: emptyList())
        val predefinedOptions = generatePredefinedBlocks()
        val daysOptions = durationSelections?.generateDayDurationOptions() ?: emptyArray()
        // True only when there are no detailed or day options and exactly one predefined option
        // was built; for example, one convertible time block and no selections gives true, while
        // two convertible blocks give false.
        val useHourMin = daysHoursMinutesDetailedOptions.isNullOrEmpty() && daysOptions.isEmpty() && predefinedOptions.size == 1

        return DurationValue(
            daysHoursMinutesDetailedOptions = daysHoursMinutesDetailedOptions ?: emptyArray(),
            daysOptions = daysOptions,
            predefinedOptions = predefinedOptions,
            consecutiveTimeBlockId = consecutiveTimeBlockId,
            useHourMin = useHourMin
        )
    }

    private fun generatePredefinedBlocks(): List<DurationOption> {
        // Blocks whose conversion returns null are dropped, so the result can be shorter than
        // timeBlocks; a null list gives an empty one.
        return timeBlocks?.mapNotNull { it.generatePredefinedBlock() } ?: emptyList()
    }

    fun generateZoneParkInfo(): BookingConfig {
        fun generateParkingNotAllowedError(): ParkingNotAllowedError? {
            // When parking is allowed the error is null; otherwise the reason, which may be null,
            // goes to fromReason.
            return if (isParkingAllowed.not()) {
                ParkingNotAllowedError.fromReason(reason = parkingNotAllowedReason)
            } else {
                null
            }
        }

        return BookingConfig(
            isStartDurationApplied = isStartDuration,
            isGroupParkingZone = isGroupParkingZone,
            durationValue = generateDurationOptions(),
            parkingTimeInfo = maxParkingTime?.generateParkingTimeInfo(),
            maxStopTimeUTC = maxStopTimeLocal,
            promotion = promotion,
            paymentOptions = paymentOptions,
            parkingNotAllowedError = generateParkingNotAllowedError(),
            zoneDurationType = zoneDurationType
        )
    }
}
