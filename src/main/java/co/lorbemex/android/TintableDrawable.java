/*
 * Turns a tint color state list and a mode into a PorterDuff color filter, and draws through one
 * lazily made Paint. Setting a tint, a tint mode or a new view state recomputes tintColorFilter in
 * updateTintFilter and invalidates when it changed. draw then applies alpha and either the
 * explicit color filter or the tint filter before handing the paint to onDraw. Subclasses must be
 * PaintDrawable, since draw casts this to that type.
 */
package co.lorbemex.android;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base drawable that supports tinting through a color state list and tint mode.
 */
public abstract class TintableDrawable extends Drawable implements TintableView {

    public PorterDuffColorFilter tintColorFilter;

    public ColorStateList tintList;

    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public int alpha = 0xFF;

    public ColorFilter colorFilter;

    /**
     * Because it returns this instance, every drawable made from it shares all fields, and a
     * change to one shows in all users.
     */
    public final TintConstantState constantState = new TintConstantState();

    /**
     * Constant state that hands out this same drawable instance.
     */
    public final class TintConstantState extends Drawable.ConstantState {

        public TintConstantState() {
        }

        @Override
        public final int getChangingConfigurations() {
            return 0;
        }

        @NonNull
        @Override
        public final Drawable newDrawable() {
            return TintableDrawable.this;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.width() == 0 || bounds.height() == 0) {
            // nothing to draw
            return;
        }

        // Translating to the bounds' top-left lets onDraw work in local coordinates from 0,0 to
        // width,height; restoreToCount also drops any extra saves made by onDraw.
        int saveCount = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        int width = bounds.width();
        int height = bounds.height();
        PaintDrawable drawable = (PaintDrawable) this;
        if (drawable.paint == null) {
            // the paint is created lazily on the first draw
            drawable.paint = new Paint();
            drawable.paint.setAntiAlias(true);
            drawable.paint.setColor(0xFF000000);
            drawable.onPaintChanged(drawable.paint);
        }
        drawable.paint.setAlpha(alpha);
        // An explicit color filter wins over the tint filter; with neither, the paint gets null
        // and draws unfiltered.
        drawable.paint.setColorFilter(colorFilter == null ? tintColorFilter : colorFilter);
        drawable.onDraw(canvas, width, height, drawable.paint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final void setAlpha(int alpha) {
        // Invalidates only on a real change, avoiding needless redraws.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public final int getAlpha() {
        return alpha;
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public final ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public final Drawable.ConstantState getConstantState() {
        return constantState;
    }

    @Override
    public final void setTint(@ColorInt int paint) {
        // A single color becomes a state list with that color for every state.
        setTintList(ColorStateList.valueOf(paint));
    }

    @Override
    public final void setTintList(@Nullable ColorStateList tint) {
        tintList = tint;
        if (updateTintFilter()) {
            invalidateSelf();
        }
    }

    @Override
    public final void setTintMode(@NonNull PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;
        if (updateTintFilter()) {
            invalidateSelf();
        }
    }

    @Override
    public final boolean isStateful() {
        // Only a state-dependent tint makes the drawable react to state changes; a single-color
        // tint does not.
        return tintList != null && tintList.isStateful();
    }

    @Override
    public final boolean onStateChange(int[] state) {
        return updateTintFilter();
    }

    public final boolean updateTintFilter() {
        if (tintList != null && tintMode != null) {
            // Picks the color for the current state, or 0 when the list has none for it; a list of
            // pressed red and default blue yields red while pressed. A new filter is built and
            // true returned each time, even for the same color.
            int color = tintList.getColorForState(getState(), 0);
            tintColorFilter = new PorterDuffColorFilter(color, tintMode);
            return true;
        } else {
            // Returns true only when an existing filter was removed, so clearing an absent tint
            // causes no redraw.
            boolean called = tintColorFilter != null;
            tintColorFilter = null;
            return called;
        }
    }
}
