/*
 * Tintable drawable base whose subclasses draw with the shared paint and react when that paint
 * changes.
 */
package co.lorbemex.android;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class PaintDrawable extends TintableDrawable {
    public abstract void onDraw(Canvas canvas, int width, int height, Paint paint);

    public abstract void onPaintChanged(Paint paint);

    public Paint paint;
}
