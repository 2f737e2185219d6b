/*
 * A three-layer drawable for a bar: a switchable background, a secondary layer and a progress
 * layer, tagged with the platform's background, secondaryProgress and progress ids. Tinting
 * derives all colours from one colour or colour list. The progress layer takes it as given, and
 * the background takes a version scaled by the theme's disabled alpha. The secondary layer takes
 * that background tint, with raised alpha while disabled. Enabled state lives in the background
 * layer's visible flag, so toggling it also re-tints the secondary layer.
 */
package co.lorbemex.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

public final class SliderDrawable extends LayerDrawable implements Togglable, Switchable,
                                                                    TintableView {

  /**
   * The theme's disabled alpha, used as a multiplier: setTint multiplies it with a colour's alpha,
   * and setTintList multiplies 255 by it.
   */
  public final float alphaScale;

  public final ProgressDrawable backgroundLayer;
  public final LevelRectDrawable secondaryLayer;
  public final LevelRectDrawable progressLayer;

  /**
   * tintSet and tintApplied record whether the last tint came from setTintList or setTint;
   * applyTint then reads tintList or tintColor.
   */
  public ColorStateList tintList;
  public boolean tintSet;
  public boolean tintApplied;
  public int tintColor;

  public SliderDrawable(@NonNull Context context) {
    super(new Drawable[] {
        new ProgressDrawable(context),
        new LevelRectDrawable(context),
        new LevelRectDrawable(context)
    });

    // This is read before setTint below, which needs it to scale alpha.
    alphaScale = ThemeUtils.getDisabledAlpha(context);

    // Each layer gets its platform id before being fetched by index; the casts match the order of
    // the array passed to super.
    setId(0, android.R.id.background);
    backgroundLayer = (ProgressDrawable) getDrawable(0);
    setId(1, android.R.id.secondaryProgress);
    secondaryLayer = (LevelRectDrawable) getDrawable(1);
    setId(2, android.R.id.progress);
    progressLayer = (LevelRectDrawable) getDrawable(2);

    // Tints the layers with the theme's activated control colour, so they are coloured before any
    // caller sets a tint.
    final int color = ThemeUtils.getThemeColor(R.attr.colorControlActivated, context);
    setTint(color);
  }

  @Override
  public final boolean isEnabled() {
    return backgroundLayer.visible;
  }

  @Override
  public final void setEnabled(boolean enabled) {
    // The slider is re-tinted because applyTint chooses the secondary alpha from the background's
    // visible flag.
    if (backgroundLayer.visible != enabled) {
      backgroundLayer.setEnabled(enabled);
      applyTint();
    }
  }

  @Override
  public final boolean isIndeterminate() {
    // The indeterminate state is read from the background layer's enabled field, which is separate
    // from the visible flag used for enabling.
    return backgroundLayer.enabled;
  }

  /**
   * The shown state is forwarded to all three layers alike.
   */
  @Override
  public final void setShown(boolean shown) {
    backgroundLayer.setShown(shown);
    secondaryLayer.setShown(shown);
    progressLayer.setShown(shown);
  }

  @SuppressLint("NewApi")
  public final void applyTint() {
    // With a single colour, a disabled slider raises the alpha fraction a to a + a(1 − a). Alpha
    // 128 gives a ≈ 0.502, then ≈ 0.752, which rounds to 192. When enabled, the stored background
    // tint is used as it is.
    if (tintApplied) {
      int color = tintColor;
      if (!backgroundLayer.visible) {
        float alpha = Color.alpha(color) / 255f;
        alpha = (1f - alpha) * alpha + alpha;
        color = ColorUtils.setAlphaComponent(color, Math.round(255f * alpha));
      }
      secondaryLayer.setTintList(ColorStateList.valueOf(color));
    } else if (tintSet) {
      ColorStateList colorStateList = tintList;
      if (!backgroundLayer.visible) {
        colorStateList = colorStateList.withAlpha(
            Math.round(255f * ((1f - alphaScale) * alphaScale + alphaScale)));
      }
      secondaryLayer.setTintList(colorStateList);
    }
  }

  @SuppressLint("NewApi")
  @Override
  public final void setTint(@ColorInt int tint) {
    // The background and secondary layers get the tint with its alpha scaled by alphaScale: an
    // opaque tint with 0.3 gives round(76.5) = 77. The progress layer keeps the tint unchanged.
    final int backgroundTint =
        ColorUtils.setAlphaComponent(tint, Math.round(alphaScale * Color.alpha(tint)));
    backgroundLayer.setTintList(ColorStateList.valueOf(backgroundTint));
    // The flags are switched before applyTint so that it takes the single-colour branch.
    tintSet = false;
    tintApplied = true;
    tintColor = backgroundTint;
    applyTint();
    progressLayer.setTintList(ColorStateList.valueOf(tint));
  }

  @SuppressLint("NewApi")
  @Override
  public final void setTintList(@Nullable ColorStateList tint) {
    ColorStateList backgroundTint = null;
    // A null list leaves backgroundTint null, so both the background and progress layers receive a
    // null tint list.
    if (tint != null) {
      tint.isOpaque();
      // Unlike setTint, the background alpha is fixed at 255 × alphaScale for every state in the
      // list, whatever each colour's own alpha.
      int alpha = Math.round(255f * alphaScale);
      backgroundTint = tint.withAlpha(alpha);
    }

    backgroundLayer.setTintList(backgroundTint);
    tintApplied = false;
    tintSet = true;
    tintList = backgroundTint;
    applyTint();
    progressLayer.setTintList(tint);
  }

  @SuppressLint("NewApi")
  @Override
  public final void setTintMode(@NonNull PorterDuff.Mode tintMode) {
    // The same blend mode applies to all three layers.
    backgroundLayer.setTintMode(tintMode);
    secondaryLayer.setTintMode(tintMode);
    progressLayer.setTintMode(tintMode);
  }
}
