/*
 * Maps each duration display element to a layout id string; the hour and minute values use
 * "largeValue" and "smallValue".
 */
package io.mitavik.durationpicker.components

/**
 * Covers Android layout tags
 */
internal enum class DurationPickerDisplayComponentViews(val layoutId: String) {
    DAY_VALUE("dayValue"),
    HOUR_VALUE("largeValue"),
    MINUTE_VALUE("smallValue"),

    CENTER("center"),

    DAY_UNIT("dayUnit"),
    HOUR_UNIT("hourUnit"),
    MINUTE_UNIT("minuteUnit"),

    PLACEHOLDER_TEXT("placeholderText"),
    ;
}
