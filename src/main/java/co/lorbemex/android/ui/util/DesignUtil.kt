/*
 * Stateless helpers for styling views: unit conversions from the display metrics, colour and
 * dimension lookups, and two state-list builders that share one pressed/focused/selected rule.
 * They also build rounded-rectangle backgrounds, look up fonts with a fallback, and render
 * drawables to bitmaps. Each method reads only its arguments and the given context.
 */
package co.lorbemex.android.ui.util

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat

/**
 * Unit conversions, colours, fonts and the state-list drawables the SDK's views are styled with.
 */
object DesignUtil {

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Float = dpToPx(context, dp.toFloat())

    /**
     * Rounds down through toInt, while dpToPx keeps the fraction. For example, 14 sp at a scale of
     * 2.625 gives 36.75, which returns 36.
     */
    @JvmStatic
    fun spToPx(context: Context, sp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics).toInt()

    @JvmStatic
    fun spToPx(context: Context, sp: Int): Int = spToPx(context, sp.toFloat())

    @JvmStatic
    fun getColor(context: Context, @ColorRes resId: Int): Int = ContextCompat.getColor(context, resId)

    @JvmStatic
    fun resolveColor(context: Context?, @AttrRes attr: Int): Int {
        val value = TypedValue()
        // With a null context, or an attribute the theme doesn't resolve, nothing is written and
        // the fresh TypedValue's data, 0, is returned.
        context?.theme?.resolveAttribute(attr, value, true)
        return value.data
    }

    @JvmStatic
    fun getDimensionPixelSize(context: Context, @DimenRes resId: Int): Int =
        context.resources.getDimensionPixelSize(resId)

    @JvmStatic
    fun getDisplayMetrics(activity: Activity): DisplayMetrics {
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        return metrics
    }

    /**
     * The pressed, focused and selected states show [focused]; every other state shows [normal].
     */
    @JvmStatic
    fun getStateListDrawable(normal: Drawable?, focused: Drawable?): StateListDrawable {
        val drawable = StateListDrawable()
        // StateListDrawable picks the first matching set, so the empty set, which matches any
        // state, must stay last or it hides the others.
        drawable.addState(intArrayOf(android.R.attr.state_pressed), focused)
        drawable.addState(intArrayOf(android.R.attr.state_focused), focused)
        drawable.addState(intArrayOf(android.R.attr.state_selected), focused)
        drawable.addState(intArrayOf(), normal)
        return drawable
    }

    /**
     * Follows the same rule as getStateListDrawable, for colours; with no disabled entry, a
     * disabled view keeps normalColor.
     */
    @JvmStatic
    fun getColorStateList(normalColor: Int, focusedColor: Int): ColorStateList = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        ),
        intArrayOf(focusedColor, focusedColor, focusedColor, normalColor)
    )

    @JvmStatic
    fun createRoundedRectangleDrawable(fillColor: Int, strokeColor: Int, strokeWidth: Int, radius: Float): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(fillColor)
        drawable.setStroke(strokeWidth, strokeColor)
        drawable.cornerRadius = radius
        return drawable
    }

    @JvmStatic
    fun createRoundedRectangleDrawable(fillColor: Int, strokeColor: Int, strokeWidth: Int, radius: Int): GradientDrawable =
        createRoundedRectangleDrawable(fillColor, strokeColor, strokeWidth, radius.toFloat())

    /**
     * Looks the font up in assets (name, name.ttf, fonts/name.ttf), then as a system family;
     * returns the fallback when none is found.
     */
    @JvmStatic
    fun findFont(context: Context, name: String?, fallback: Typeface?): Typeface? {
        if (name.isNullOrEmpty()) return fallback
        // Six asset paths are tried in order, with both .ttf and .otf. createFromAsset throws a
        // RuntimeException for a missing asset, which moves the loop on to the next path.
        for (path in listOf(name, "$name.ttf", "$name.otf", "fonts/$name", "fonts/$name.ttf", "fonts/$name.otf")) {
            try {
                return Typeface.createFromAsset(context.assets, path)
            } catch (ignored: RuntimeException) {
            }
        }
        // Only when no asset loads is the name treated as a system family name.
        return Typeface.create(name, Typeface.NORMAL) ?: fallback
    }

    @JvmStatic
    fun getBitmapFromDrawable(drawable: Drawable): Bitmap {
        // A BitmapDrawable hands back its own bitmap, not a copy, so drawing on the result changes
        // the drawable's image.
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        // A size of 0 or less, such as -1 for a drawable without an intrinsic size, becomes 1 so
        // createBitmap gets a valid size.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // setBounds changes the passed drawable's bounds, and they are left at the bitmap size
        // afterwards.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
