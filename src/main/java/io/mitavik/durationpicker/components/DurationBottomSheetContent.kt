/*
 * Renders the body of a duration bottom sheet by switching on durationType. It shows a
 * day-hour-minute selector, a day-only selector, or a picker of duration types and predefined
 * options. Each final choice is turned into a total number of minutes and reported through
 * onSelection together with an option id. Picking a non-predefined type only reports it through
 * onTypePicked, so the caller can redraw this content with that type.
 */
package io.mitavik.durationpicker.components

import androidx.compose.runtime.Composable
import io.mitavik.api.shared.models.zone.TimeBlock
import io.mitavik.durationpicker.model.DurationOption
import io.mitavik.durationpicker.model.DurationValue

@Composable
fun DurationBottomSheetContent(
    durationOptions: DurationValue,
    durationType: DurationTypeEnum = DurationTypeEnum.UNDEFINED,
    onTypePicked: (DurationTypeEnum) -> Unit,
    onSelection: (duration: Long, selectedOptionId: Int) -> Unit
) {
    // The default UNDEFINED, and any type other than the two detailed ones, falls to the type
    // picker.
    when (durationType) {
        DurationTypeEnum.DAYS_HOURS_MINUTES ->
            DurationPickerDayHourMinuteSelector(durationOptions.daysHoursMinutesDetailedOptions) { daySelectedIndex, hourSelectedIndex, minuteSelectedIndex ->
                onDaysHoursMinutesPicked(durationOptions, onSelection, daySelectedIndex, hourSelectedIndex, minuteSelectedIndex)
            }

        DurationTypeEnum.DAYS -> DurationPickerDaySelectorComponent(
            durationOptions = durationOptions.daysOptions,
            onSet = { daySelectedIndex ->
                onDaysPicked(durationOptions, onSelection, daySelectedIndex)
            }
        )

        else -> {
            DurationTypePicker(
                showDays = durationOptions.daysOptions.isNotEmpty(),
                showDaysHoursMinutes = durationOptions.daysHoursMinutesDetailedOptions.isNotEmpty(),
                useShortLabel = durationOptions.daysHoursMinutesDetailedOptions.size > 1,
                options = durationOptions.predefinedOptions,
                onSelection = { pickedType, selectedOptionId ->
                    onDurationTypeSelected(onTypePicked, durationOptions, onSelection, pickedType, selectedOptionId)
                }
            )
        }
    }
}

private fun onDaysHoursMinutesPicked(
    durationOptions: DurationValue,
    onSelection: (duration: Long, selectedOptionId: Int) -> Unit,
    daySelectedIndex: Int,
    hourSelectedIndex: Int,
    minuteSelectedIndex: Int?
) {
    // Both indexes must be in range, since list indexing throws otherwise; a null
    // hourMinuteOptions list leaves hours and minutes at 0.
    val selectedDay = durationOptions.daysHoursMinutesDetailedOptions[daySelectedIndex].value
    val hoursAndMinutes = durationOptions.daysHoursMinutesDetailedOptions[daySelectedIndex].hourMinuteOptions?.get(hourSelectedIndex)
    // Minutes count only when a minute index and an hour entry both exist, so a null index adds 0.
    val minutes: Long = if (minuteSelectedIndex != null && hoursAndMinutes != null) hoursAndMinutes.minutes?.get(minuteSelectedIndex)?.toLong() ?: 0 else 0
    val hours: Long = hoursAndMinutes?.hours?.toLong() ?: 0
    // With the constants at 24 and 60, day 1, hour 2 and minute 30 give 1*24*60 + 2*60 + 30 = 1590
    // minutes; a null consecutiveTimeBlockId is reported as 0.
    onSelection(
        selectedDay.toLong() * NumConstants.HOURS_IN_DAY * NumConstants.MINUTES_IN_HOUR + hours * NumConstants.MINUTES_IN_HOUR + minutes,
        durationOptions.consecutiveTimeBlockId ?: 0
    )
}

private fun onDaysPicked(
    durationOptions: DurationValue,
    onSelection: (duration: Long, selectedOptionId: Int) -> Unit,
    daySelectedIndex: Int
) {
    // With the constants at 60 and 24, a picked value of 2 days gives 2*60*24 = 2880 minutes.
    onSelection(
        durationOptions.daysOptions[daySelectedIndex].toLong() * NumConstants.MINUTES_IN_HOUR * NumConstants.HOURS_IN_DAY,
        durationOptions.consecutiveTimeBlockId ?: 0
    )
}

/**
 * When user taps on a duration type, we need to call `onTypePicked` to navigate to the specific picker
 * If user taps on `predefined` duration type
 * we will also be provided predefined duration option
 */
private fun onDurationTypeSelected(
    onTypePicked: (DurationTypeEnum) -> Unit,
    durationOptions: DurationValue,
    onSelection: (duration: Long, selectedOptionId: Int) -> Unit,
    pickedType: DurationTypeEnum,
    selectedOptionId: Int?
) {
    when (pickedType) {
        DurationTypeEnum.PREDEFINED -> {
            // A predefined tap with no option id triggers no callback at all.
            if (selectedOptionId != null) {
                // An id that matches no option still calls onSelection, with 0 minutes and the
                // given id.
                val option = durationOptions.predefinedOptions.firstOrNull { it.value == selectedOptionId }
                onSelection(
                    option?.toMinutes()?.toLong() ?: 0,
                    selectedOptionId
                )
            }
        }

        else -> onTypePicked(pickedType)
    }
}

/**
 * Converts a DurationOption to minutes
 */
fun DurationOption.toMinutes(): Int = when (unit) {
    // Units other than these three convert to 0; for example, 3 HOURS gives 180 with 60 minutes
    // per hour.
    TimeBlock.TimeBlockUnit.MINUTES -> amount
    TimeBlock.TimeBlockUnit.HOURS -> amount * NumConstants.MINUTES_IN_HOUR
    TimeBlock.TimeBlockUnit.DAYS -> amount * NumConstants.HOURS_IN_DAY * NumConstants.MINUTES_IN_HOUR
    else -> 0
}
