package co.lorbemex.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Level drawable that fills a rectangle horizontally in proportion to its level.
 */
public final class LevelRectDrawable extends LevelDrawable {

  public LevelRectDrawable(final Context context) {
    super(context);
  }

  /**
   * Level runs from 0 to 10000. For example, level 2500 scales the width to 0.25 of the bounds,
   * anchored at the left edge.
   */
  @Override
  public final void drawBounds(final Canvas canvas, final Paint paint) {
    final int levelValue = getLevel();

    // Level 0 skips drawing, so an empty level draws nothing.
    if (levelValue == 0) {
      // Nothing to draw in this case
      return;
    }

    // Saving and restoring to this count keeps the scale from leaking into later drawing on the
    // canvas.
    final int saveCount = canvas.save();

    final RectF rectF = bounds;

    // Scale the width of our Canvas by the level fraction
    canvas.scale(levelValue / 10000.0F, 1, rectF.left, 0);

    // Fill the shape
    canvas.drawRect(rectF, paint);

    // Restore Canvas back to its original dimensions
    canvas.restoreToCount(saveCount);
  }

  /**
   * Returns true so the new level triggers a redraw.
   */
  @Override
  public final boolean onLevelChange(int level) {
    invalidateSelf();
    return true;
  }
}
