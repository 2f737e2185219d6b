/*
 * Reads single values from a context's theme: the color for a given attribute id, or the platform
 * disabledAlpha. Each TypedArray is recycled in finally, and a missing attribute yields 0 or 0f.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.res.TypedArray;

public final class ThemeUtils {

    public static int getThemeColor(final int color, final Context context) {
        final int[] attributes = new int[]{color};
        final TypedArray array = context.obtainStyledAttributes(attributes);
        try {
            return array.getColor(0, 0);
        }
        finally {
            array.recycle();
        }
    }

    public static float getDisabledAlpha(final Context context) {
        int[] attributes = new int[]{android.R.attr.disabledAlpha};
        TypedArray values = context.obtainStyledAttributes(attributes);
        try {
            return values.getFloat(0, 0f);
        } finally {
            values.recycle();
        }
    }

}
