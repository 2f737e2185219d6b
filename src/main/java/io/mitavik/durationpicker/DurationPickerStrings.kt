/*
 * Gathers the resource ids of the duration picker's texts in two objects: fixed strings in one,
 * and count-dependent plurals in the other. Each property is an Int id, not a text, so callers
 * turn it into text with a context or a composable resource lookup.
 */
package io.mitavik.durationpicker

import com.mitavik.android.client.R

/** String resources of the duration picker. */
object DurationPickerStrings {
    val title = R.string.duration_picker_title
    val placeholder = R.string.duration_picker_placeholder
    val SET = R.string.duration_picker_set
    val durationTypeTitle = R.string.duration_picker_type_title
    val days = R.string.duration_picker_days
    val daysHoursMinutes = R.string.duration_picker_days_hours_minutes
    val daysHoursMinutesShort = R.string.duration_picker_days_hours_minutes_short
    val daySelectorTitle = R.string.duration_picker_day_selector_title
    val daySelectorLabel = R.string.duration_picker_day_selector_label
    val daysLabel = R.string.duration_picker_days_label
    val hoursLabel = R.string.duration_picker_hours_label
    val minutesLabel = R.string.duration_picker_minutes_label
}

/** Plural resources of the duration picker's display. */
object DurationPickerPlurals {
    /**
     * A plural id is resolved together with a count, and that count picks the singular or plural
     * form of the unit.
     */
    val days = R.plurals.duration_picker_days
    val hours = R.plurals.duration_picker_hours
    val minutes = R.plurals.duration_picker_minutes
}
