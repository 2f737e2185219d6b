package io.mitavik.durationpicker.components

/**
 * Display the duration strings according to type
 */
enum class DurationTypeEnum {
    /**
     * show 1 day, 22 hr, 11 min
     */
    DAYS_HOURS_MINUTES,

    /**
     * only show up to days -> 1 day, 22 hr
     */
    DAYS,

    /**
     * a picker for a predefined list
     */
    PREDEFINED,

    /**
     * No display format chosen.
     */
    UNDEFINED,
}
