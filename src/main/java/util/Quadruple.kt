package util

/**
 * Four values held together, taken apart by destructuring (the four-value form of kotlin.Pair).
 */
data class Quadruple<out A, out B, out C, out D>(val first: A, val second: B, val third: C, val fourth: D)
