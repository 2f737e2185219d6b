package io.mitavik.durationpicker.model

import io.mitavik.api.shared.models.zone.TimeBlock
import java.io.Serializable

/**
 * The durations a zone allows, as the duration picker shows them: whole days, day/hour/minute
 * groups and predefined blocks. Built from the zone's park info.
 */
class DurationValue(
    val daysHoursMinutesDetailedOptions: Array<DayHourOptions>,
    val daysOptions: Array<String>,
    val predefinedOptions: List<DurationOption>,
    val consecutiveTimeBlockId: Int?,
    val useHourMin: Boolean,
) : Serializable

/** One day of a day/hour/minute picker, e.g. "1" with the hours that can follow it. */
class DayHourOptions(val value: String, val hourMinuteOptions: Array<HourMinuteOptions>?) : Serializable

/** One hour of a day/hour/minute picker with its minute choices. */
class HourMinuteOptions(val hours: String, val minutes: Array<String>?) : Serializable

/** A predefined time block; [value] is its time block id. */
class DurationOption(
    val label: String?,
    val amount: Int,
    val value: Int,
    val type: String?,
    val unit: TimeBlock.TimeBlockUnit?,
) : Serializable
