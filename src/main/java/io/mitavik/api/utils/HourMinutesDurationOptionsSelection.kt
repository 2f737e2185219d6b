package io.mitavik.api.utils

import io.mitavik.api.shared.models.zone.DurationSelectionHourMinutes
import io.mitavik.utils.utils.Text
import resources.AppStrings

/**
 * Duration option offering the given hour and minute choices.
 */
data class HourMinutesDurationOptionsSelection(
    val options: Array<DurationSelectionHourMinutes>
) : DurationOptionsSelection("HOURS_MINUTES", Text.ResourceText(AppStrings.HOURS_MINUTES_LABEL), DurationType.HOURS_MINUTES, 0)
