package app.map.widgets

import android.view.animation.Interpolator
import kotlin.math.cos
import kotlin.math.exp

/**
 * A bounce: an oscillation of the given frequency whose amplitude decays, settling at 1
 * (the map layers button and panel animations).
 */
class DampedOscillationInterpolator(
    private val amplitude: Double,
    private val frequency: Double
) : Interpolator {
    override fun getInterpolation(input: Float): Float =
        (-1 * exp(-input / amplitude) * cos(frequency * input) + 1).toFloat()
}
