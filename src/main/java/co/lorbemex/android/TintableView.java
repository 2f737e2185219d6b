package co.lorbemex.android;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Something that takes a tint as a single color, a color state list and a blend mode.
 */
public interface TintableView {
    void setTint(int tint);

    void setTintList(ColorStateList tint);

    void setTintMode(PorterDuff.Mode tintMode);
}
