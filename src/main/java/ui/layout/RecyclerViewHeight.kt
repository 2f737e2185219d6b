/*
 * Sizes a RecyclerView to show a fixed number of rows, using the theme's large list item height.
 */
package ui.layout

import android.util.DisplayMetrics
import android.util.TypedValue

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.computeItemHeight(activity: FragmentActivity, rowCount: Int): Int {
    val typedValue = TypedValue()
    activity.theme.resolveAttribute(android.R.attr.listPreferredItemHeightLarge, typedValue, true)
    val attrType = typedValue.type
    TypedValue.coerceToString(
        attrType,
        typedValue.data
    )
    val displayMetrics = DisplayMetrics()
    activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
    // getDimension converts the resolved value to pixels; e.g. 64dp at density 2.0 gives 128px,
    // and 3 rows give 384.
    val rowHeight = typedValue.getDimension(displayMetrics).toInt()
    return rowHeight * rowCount
}

fun RecyclerView.applyItemHeight(activity: FragmentActivity, rowCount: Int) {
    val height = computeItemHeight(activity, rowCount)
    layoutParams.let {
        // Only a ConstraintLayout parent is handled; reassigning layoutParams requests a new
        // layout at the fixed height, and nested scrolling is turned off.
        if (it is ConstraintLayout.LayoutParams) {
            it.height = height
            layoutParams = it
            isNestedScrollingEnabled = false
        }
    }
}
