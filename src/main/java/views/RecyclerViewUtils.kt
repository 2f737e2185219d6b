package views

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView

/** Sizes a list that sits inside a scrolling card so that all of its rows show without inner scrolling. */
object RecyclerViewUtils {
    private const val ROW_HEIGHT_DP = 48

    fun setHeightForItems(recyclerView: RecyclerView, activity: Activity, itemCount: Int) {
        val rowHeight = (ROW_HEIGHT_DP * activity.resources.displayMetrics.density).toInt()
        recyclerView.layoutParams = recyclerView.layoutParams.apply { height = rowHeight * itemCount }
    }
}
