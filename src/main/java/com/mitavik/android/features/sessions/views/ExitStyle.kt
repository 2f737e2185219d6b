/*
 * Maps integer attribute values to exit styles; fromValue returns null for any unmapped integer.
 */
package com.mitavik.android.features.sessions.views

enum class ExitStyle(private val value: Int) {
    QRCODE(0),
    HELP(1);

    companion object {
        private val valueMap = values().associateBy(ExitStyle::value)
        fun fromValue(value: Int) = valueMap[value]
    }
}
