/*
 * Drawable that draws through its parent and keeps animating from an array of Animators. start
 * launches them all together, draw asks for another frame while any is started, isRunning reports
 * whether any runs, and stop ends them all.
 */
package co.lorbemex.android;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;

public abstract class AnimatorDrawable extends ToggleDrawable implements Animatable {

    /**
     * Must be non-null before draw, isRunning, start or stop is called, since each loops over it.
     * An empty array makes start only invalidate, and isRunning return false.
     */
    public Animator[] animators;

    @SuppressLint("NewApi")
    public AnimatorDrawable(Context context) {
        int themeColor = ThemeUtils.getThemeColor(R.attr.colorControlActivated, context);
        setTint(themeColor);
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        Animator[] animatorArr = this.animators;
        int length = animatorArr.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            } else if (animatorArr[i].isStarted()) {
                invalidateSelf();
                break;
            } else {
                i++;
            }
        }
    }

    @Override // android.graphics.drawable.Animatable
    public final boolean isRunning() {
        for (Animator animator : this.animators) {
            if (animator.isRunning()) {
                return true;
            }
        }
        return false;
    }

    @Override // android.graphics.drawable.Animatable
    public final void start() {
        for (Animator animator : this.animators) {
            // If any animator is already started, start does nothing, so repeated calls never
            // restart a running set.
            if (animator.isStarted()) {
                return;
            }
        }
        for (Animator animator2 : this.animators) {
            animator2.start();
        }
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Animatable
    public final void stop() {
        for (Animator animator : this.animators) {
            animator.end();
        }
    }
}
