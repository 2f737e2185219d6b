/*
 * A horizontal bar drawable that is thin and short when the inherited enabled flag is off, and
 * thick and taller when it is on. onDraw picks the bounds for the current state and maps that
 * 360-unit-wide rectangle onto the whole canvas, so the bar fills width and height.
 * getIntrinsicHeight reports 4 dp or 16 dp to match.
 */
package co.lorbemex.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class LevelDrawable extends ToggleDrawable {

    public static final RectF THIN_BOUNDS = new RectF(-180f, -1f, 180f, 1f);
    public static final RectF THICK_BOUNDS = new RectF(-180f, -4f, 180f, 4f);

    /**
     * The rectangle chosen by the last onDraw; drawBounds paints whatever it holds.
     */
    public RectF bounds = THIN_BOUNDS;

    public final int compactHeight;
    public final int expandedHeight;

    public LevelDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converted from dp to pixels: at density 2.0 this is 8 px compact and 32 px expanded.
        compactHeight = Math.round(4f * density);
        expandedHeight = Math.round(16f * density);
    }

    public void drawBounds(Canvas canvas, Paint paint) {
        canvas.drawRect(bounds, paint);
    }

    @Override
    public final void onDraw(Canvas canvas, int width, int height, Paint paint) {
        RectF rect = this.bounds = this.enabled ? THICK_BOUNDS : THIN_BOUNDS;
        // Scaling by width/360 and height/rect height, then shifting by half the rectangle, maps x
        // from -180 to 180 onto 0 to width.
        canvas.scale(width / rect.width(), height / rect.height());
        canvas.translate(rect.width() / 2f, rect.height() / 2f);
        drawBounds(canvas, paint);
    }

    @Override
    public final void onPaintChanged(Paint paint) {
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final int getIntrinsicHeight() {
        return enabled ? expandedHeight : compactHeight;
    }
}
