/*
 * A LevelDrawable that can be switched off. While disabled it skips drawing but keeps its state,
 * and only a real change of the flag requests a redraw.
 */
package co.lorbemex.android;

import android.content.Context;
import android.graphics.Canvas;

public final class ProgressDrawable extends LevelDrawable implements Switchable {

  public boolean visible = true;

  public ProgressDrawable(Context context) {
    super(context);
  }

  @Override
  public final boolean isEnabled() {
    return visible;
  }

  @Override
  public final void setEnabled(boolean enabled) {
    if (visible != enabled) {
      visible = enabled;
      invalidateSelf();
    }
  }

  @Override
  public final void draw(Canvas canvas) {
    if (visible) {
      super.draw(canvas);
    }
  }
}
