/*
 * Holds fixed threshold values; only the default, 9.0, can be read from outside.
 */
package app.thresholds

object Thresholds {

    private var defaultThreshold: Double = 9.0
    private var minThreshold: Double = 290.0
    private var maxThreshold: Double = 290.0

    @JvmStatic
    fun getDefaultThreshold(): Double {
        return defaultThreshold
    }
}
