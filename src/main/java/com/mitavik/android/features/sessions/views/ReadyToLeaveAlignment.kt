/*
 * Maps integer attribute values to text alignments, with CENTER as 0; fromValue returns null for
 * unknown integers.
 */
package com.mitavik.android.features.sessions.views

enum class ReadyToLeaveAlignment(private val value: Int) {
    START(1),
    END(2),
    CENTER(0);

    companion object {
        private val valueMap = values().associateBy(ReadyToLeaveAlignment::value)
        fun fromValue(value: Int) = valueMap[value]
    }
}
