/*
 * Builds the looping loader animations. Static Paths hold keyframe curves, and each factory
 * creates ObjectAnimators that set named float properties on the target by reflection. They repeat
 * forever and are grouped in an AnimatorSet to play together. The target must expose setters for
 * those property names.
 */
package co.lorbemex.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Path;

public final class LoaderAnimations {
    public static final Path waveLinePath = new Path();
    public static final Path smallWavePath;
    public static final Path largeWavePath;
    public static final Path dotPath;

    static {
        // Runs only along x with y at 0. The relative cubics end at -522.6 + 301.2173 = -221.3827,
        // then at -221.3827 + 420.9827 = 199.6.
        waveLinePath.moveTo(-522.6f, 0.0f);
        waveLinePath.rCubicTo(48.89972f, 0.0f, 166.02657f, 0.0f, 301.2173f, 0.0f);
        waveLinePath.rCubicTo(197.58128f, 0.0f, 420.9827f, 0.0f, 420.9827f, 0.0f);

        smallWavePath = new Path();
        // As x steps 0 to 2, y rises from 0.1 to about 0.827 and falls back to 0.1.
        smallWavePath.moveTo(0.0f, 0.1f);
        smallWavePath.lineTo(1.0f, 0.8268492f);
        smallWavePath.lineTo(2.0f, 0.1f);

        largeWavePath = new Path();
        // Three relative cubics along y 0 end at -62.05311, then 106.19021, and finally about
        // 422.6.
        largeWavePath.moveTo(-197.6f, 0.0f);
        largeWavePath.rCubicTo(14.28182f, 0.0f, 85.07782f, 0.0f, 135.54689f, 0.0f);
        largeWavePath.rCubicTo(54.26191f, 0.0f, 90.42461f, 0.0f, 168.24332f, 0.0f);
        largeWavePath.rCubicTo(144.72154f, 0.0f, 316.40982f, 0.0f, 316.40982f, 0.0f);

        dotPath = new Path();
        // As x steps 0 to 3, y climbs from 0.1 to about 0.571 and then 0.910, and then drops back
        // to 0.1.
        dotPath.moveTo(0.0f, 0.1f);
        dotPath.lineTo(1.0f, 0.5713795f);
        dotPath.lineTo(2.0f, 0.90995026f);
        dotPath.lineTo(3.0f, 0.1f);
    }

    public static AnimatorSet createTrimAnimator(Object target) {
        // Start and end both run 0 to 0.75 each 1333 ms cycle, but with different interpolators,
        // so the visible segment between them grows and shrinks. Meanwhile the offset shifts it by
        // a quarter.
        ObjectAnimator trimStart = ObjectAnimator.ofFloat(target, "trimPathStart", 0.0f, 0.75f);
        trimStart.setDuration(1333);
        trimStart.setInterpolator(TrimStartInterpolators.interpolator);
        // -1 is ObjectAnimator.INFINITE, so these animators never end on their own; they stop only
        // through end or cancel.
        trimStart.setRepeatCount(-1);

        ObjectAnimator trimEnd = ObjectAnimator.ofFloat(target, "trimPathEnd", 0.0f, 0.75f);
        trimEnd.setDuration(1333);
        trimEnd.setInterpolator(TrimEndInterpolators.interpolator);
        trimEnd.setRepeatCount(-1);

        ObjectAnimator trimOffset = ObjectAnimator.ofFloat(target, "trimPathOffset", 0.0f, 0.25f);
        trimOffset.setDuration(1333);
        trimOffset.setInterpolator(Interpolators.linearInterpolator);
        trimOffset.setRepeatCount(-1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(trimStart, trimEnd, trimOffset);
        return animatorSet;
    }

    public static AnimatorSet createWaveAnimator(Object target) {
        // Translation follows waveLinePath and scale follows smallWavePath over the same 2000 ms,
        // so both complete one pass per cycle together.
        ObjectAnimator translateAnimator = PathAnimators.createPathAnimator(target, "translateX",
                null, waveLinePath);
        translateAnimator.setDuration(2000);
        translateAnimator.setInterpolator(TranslateInterpolators.interpolator);
        translateAnimator.setRepeatCount(-1);

        ObjectAnimator scaleAnimator = PathAnimators.createPathAnimator(target, null, "scaleX",
                smallWavePath);
        scaleAnimator.setDuration(2000);
        scaleAnimator.setInterpolator(ScaleInterpolators.interpolator);
        scaleAnimator.setRepeatCount(-1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnimator, scaleAnimator);
        return animatorSet;
    }

    public static AnimatorSet createDotAnimator(Object target) {
        ObjectAnimator translateAnimator = PathAnimators.createPathAnimator(target, "translateX",
                null, largeWavePath);
        translateAnimator.setDuration(2000);
        translateAnimator.setInterpolator(DotTranslateInterpolators.interpolator);
        translateAnimator.setRepeatCount(-1);

        ObjectAnimator scaleAnimator = PathAnimators.createPathAnimator(target, null, "scaleX",
                dotPath);
        scaleAnimator.setDuration(2000);
        scaleAnimator.setInterpolator(DotScaleInterpolators.interpolator);
        scaleAnimator.setRepeatCount(-1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnimator, scaleAnimator);
        return animatorSet;
    }

    public static ObjectAnimator createRotateAnimator(Object target) {
        // Two full turns every 6665 ms, which is five times the 1333 ms trim cycle.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(target, "rotation", 0.0f, 720.0f);
        rotation.setDuration(6665);
        rotation.setInterpolator(Interpolators.linearInterpolator);
        rotation.setRepeatCount(-1);
        return rotation;
    }
}
