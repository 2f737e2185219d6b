/*
 * Animates a view's layout height over 300 ms, setting the height on each frame and requesting
 * layout.
 */
package app.parking.notifications

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

/** Grows a view from no height to its measured height and shrinks it back (the membership success overlay). */
object HeightAnimator {
    private const val DURATION_MILLIS = 300L

    fun expand(view: View) {
        // Measures at most the parent's width with unbounded height, giving the full wrapped
        // height; with no parent view, the width limit is 0.
        view.measure(
            View.MeasureSpec.makeMeasureSpec((view.parent as? View)?.width ?: 0, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Ends at WRAP_CONTENT so later content changes resize the view.
        animate(view, 0, view.measuredHeight) { view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT }
        view.visibility = View.VISIBLE
    }

    fun collapse(view: View) {
        animate(view, view.height, 0) { view.visibility = View.GONE }
    }

    private fun animate(view: View, from: Int, to: Int, end: () -> Unit) {
        // Set before starting, so an expanding view starts at 0 px rather than full size.
        view.layoutParams.height = from
        ValueAnimator.ofInt(from, to).apply {
            duration = DURATION_MILLIS
            addUpdateListener {
                view.layoutParams.height = it.animatedValue as Int
                view.requestLayout()
                // The end action runs on the last frame.
                if (it.animatedFraction == 1f) end()
            }
        }.start()
    }
}
