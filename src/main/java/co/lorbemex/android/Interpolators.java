package co.lorbemex.android;

import android.view.animation.LinearInterpolator;

/**
 * Collection of common interpolators.
 */
public final class Interpolators {

    /**
     * Constant value linear interpolator.
     */
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
}
