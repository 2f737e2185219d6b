package co.lorbemex.android

import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

/*
 * Timing of the loader animations in LoaderAnimations. The trim end runs ahead early and the trim
 * start catches up late, so the arc grows and then shrinks in each period. The wave and dot paths
 * carry their own shape, so their moves ease in and out and their scales follow the path linearly.
 */

object TrimStartInterpolators {
    @JvmField
    val interpolator: Interpolator = AccelerateInterpolator()
}

object TrimEndInterpolators {
    @JvmField
    val interpolator: Interpolator = DecelerateInterpolator()
}

object TranslateInterpolators {
    @JvmField
    val interpolator: Interpolator = AccelerateDecelerateInterpolator()
}

object ScaleInterpolators {
    @JvmField
    val interpolator: Interpolator = LinearInterpolator()
}

object DotTranslateInterpolators {
    @JvmField
    val interpolator: Interpolator = AccelerateDecelerateInterpolator()
}

object DotScaleInterpolators {
    @JvmField
    val interpolator: Interpolator = LinearInterpolator()
}
