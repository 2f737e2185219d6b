package io.mitavik.api.shared.models.zone

/*
 * Different time block types
 */
internal enum class TimeBlockType {
    /**
     * Names mirror the string values of TimeBlock.timeBlockType, which is kept as a String.
     */
    PREDEFINED, CONSECUTIVE
}
