package io.mitavik.durationpicker.components

/** Time unit sizes the duration picker converts with. */
internal object NumConstants {
    const val MINUTES_IN_HOUR = 60
    const val HOURS_IN_DAY = 24
}
