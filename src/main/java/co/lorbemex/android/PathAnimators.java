package co.lorbemex.android;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Path;

/**
 * Creates {@link ObjectAnimator}s that animate two properties along a {@link Path}.
 */
@TargetApi(21)
public final class PathAnimators {

    /**
     * Animates two float properties of base along the x and y coordinates of the path.
     */
    public static ObjectAnimator createPathAnimator(Object base, String property1, String property2, Path path) {
        return ObjectAnimator.ofFloat(base, property1, property2, path);
    }

}
