package co.lorbemex.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Path;

public final class LoaderAnimations {
    /**
     * Motion paths for the loader animations. Translate paths run along x with y always 0, and the
     * scale paths hold their value in y.
     */
    public static final Path waveLinePath = new Path();
    public static final Path smallWavePath;
    public static final Path largeWavePath;
    public static final Path dotPath;

    static {
        // The two curve segments add up to 301.2173 + 420.9827 = 722.2, so x travels from -522.6
        // to 199.6.
        waveLinePath.moveTo(-522.6f, 0.0f);
        waveLinePath.rCubicTo(48.89972f, 0.0f, 166.02657f, 0.0f, 301.2173f, 0.0f);
        waveLinePath.rCubicTo(197.58128f, 0.0f, 420.9827f, 0.0f, 420.9827f, 0.0f);

        smallWavePath = new Path();
        // Scale rises from 0.1 to about 0.83 and back to 0.1.
        smallWavePath.moveTo(0.0f, 0.1f);
        smallWavePath.lineTo(1.0f, 0.8268492f);
        smallWavePath.lineTo(2.0f, 0.1f);

        largeWavePath = new Path();
        // The segments add up to 135.54689 + 168.24332 + 316.40982 = 620.2, so x travels from
        // -197.6 to 422.6.
        largeWavePath.moveTo(-197.6f, 0.0f);
        largeWavePath.rCubicTo(14.28182f, 0.0f, 85.07782f, 0.0f, 135.54689f, 0.0f);
        largeWavePath.rCubicTo(54.26191f, 0.0f, 90.42461f, 0.0f, 168.24332f, 0.0f);
        largeWavePath.rCubicTo(144.72154f, 0.0f, 316.40982f, 0.0f, 316.40982f, 0.0f);

        dotPath = new Path();
        // Dot scale climbs through three points and drops back to 0.1.
        dotPath.moveTo(0.0f, 0.1f);
        dotPath.lineTo(1.0f, 0.5713795f);
        dotPath.lineTo(2.0f, 0.90995026f);
        dotPath.lineTo(3.0f, 0.1f);
    }

    /**
     * Start, end and offset share one 1333 ms period and repeat without end (-1), so the three
     * trims stay in phase.
     */
    public static AnimatorSet createTrimAnimator(Object obj) {
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(obj, "trimPathStart", 0.0f, 0.75f);
        ofFloat.setDuration(1333);
        ofFloat.setInterpolator(TrimStartInterpolators.interpolator);
        ofFloat.setRepeatCount(-1);

        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(obj, "trimPathEnd", 0.0f, 0.75f);
        ofFloat2.setDuration(1333);
        ofFloat2.setInterpolator(TrimEndInterpolators.interpolator);
        ofFloat2.setRepeatCount(-1);

        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(obj, "trimPathOffset", 0.0f, 0.25f);
        ofFloat3.setDuration(1333);
        ofFloat3.setInterpolator(Interpolators.linearInterpolator);
        ofFloat3.setRepeatCount(-1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ofFloat, ofFloat2, ofFloat3);
        return animatorSet;
    }

    public static AnimatorSet createWaveAnimator(Object obj) {
        // The path's x drives translateX; the null name means y is not applied.
        ObjectAnimator createPathAnimator = PathAnimators.createPathAnimator(obj, "translateX",
                null, waveLinePath);
        createPathAnimator.setDuration(2000);
        createPathAnimator.setInterpolator(TranslateInterpolators.interpolator);
        createPathAnimator.setRepeatCount(-1);

        // Only y drives scaleX here; the path's x coordinate just sets the time position.
        ObjectAnimator createPathAnimator2 = PathAnimators.createPathAnimator(obj, null, "scaleX",
                smallWavePath);
        createPathAnimator2.setDuration(2000);
        createPathAnimator2.setInterpolator(ScaleInterpolators.interpolator);
        createPathAnimator2.setRepeatCount(-1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(createPathAnimator, createPathAnimator2);
        return animatorSet;
    }

    public static AnimatorSet createDotAnimator(Object obj) {
        ObjectAnimator createPathAnimator = PathAnimators.createPathAnimator(obj, "translateX",
                null, largeWavePath);
        // Both animators run 2000 ms and repeat, keeping dot motion and scale in step.
        createPathAnimator.setDuration(2000);
        createPathAnimator.setInterpolator(DotTranslateInterpolators.interpolator);
        createPathAnimator.setRepeatCount(-1);

        ObjectAnimator createPathAnimator2 = PathAnimators.createPathAnimator(obj, null, "scaleX",
                dotPath);
        createPathAnimator2.setDuration(2000);
        createPathAnimator2.setInterpolator(DotScaleInterpolators.interpolator);
        createPathAnimator2.setRepeatCount(-1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(createPathAnimator, createPathAnimator2);
        return animatorSet;
    }

    public static ObjectAnimator createRotateAnimator(Object obj) {
        // Two full turns over 6665 ms, five trim periods of 1333 ms, so the rotation lines up with
        // the trim cycle.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(obj, "rotation", 0.0f, 720.0f);
        ofFloat.setDuration(6665);
        ofFloat.setInterpolator(Interpolators.linearInterpolator);
        ofFloat.setRepeatCount(-1);
        return ofFloat;
    }
}
