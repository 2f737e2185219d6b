package io.mitavik.utils.extensions

import kotlin.math.pow

/**
 * Checks if two [Double] values match, given [precision].
 * @receiver first [Double] value to compare.
 * @param that second [Double] value to compare.
 * @param precision number of digits after ","
 * @return true if values are equal given [precision], false otherwise.
 */
fun Double.equalsToPrecision(that: Double, precision: Int): Boolean {
    val scaleMultiplier = 10.0.pow(precision.toDouble())
    // toInt() truncates toward zero and clamps to the Int range, so a large precision makes
    // distinct values look equal.
    val thisScaled = (this * scaleMultiplier).toInt()
    val thatScaled = (that * scaleMultiplier).toInt()

    return thisScaled == thatScaled
}
