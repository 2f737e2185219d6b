/*
 * A RadioGroup whose first two children always stay visible, while any later children can be
 * collapsed or expanded. Views added through addChildView start hidden when the group is not
 * expanded. The show and hide methods toggle every child from index 2 onward.
 */
package com.mitavik.vehicles.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.get

class VehicleRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RadioGroup(context, attrs) {
    private val fixedChildCount: Int = 2 // indices 0 and 1

    private fun hasChildrenBeyondFixed(): Boolean {
        return childCount > fixedChildCount
    }

    fun addChildView(view: View?, isExpanded: Boolean) {
        addView(view)
        // The check runs after addView, so childCount already includes the new view; adding a
        // third child makes childCount 3, which is greater than 2, so that child is hidden.
        if (!isExpanded && hasChildrenBeyondFixed() && view != null) {
            view.visibility = GONE
        }
    }

    fun hideChildrenBeyondFixed() {
        if (hasChildrenBeyondFixed()) {
            for (i in fixedChildCount until this.childCount) {
                this[i].visibility = GONE
            }
        }
    }

    fun showChildrenBeyondFixed() {
        if (hasChildrenBeyondFixed()) {
            for (i in fixedChildCount until this.childCount) {
                this[i].visibility = VISIBLE
            }
        }
    }

    /**
     * When caEnabled is false nothing changes; this method only disables matching buttons and
     * never re-enables any.
     */
    fun disableButtonWithId(id: Int, caEnabled: Boolean) {
        if (caEnabled) {
            var i = 0
            val size: Int = childCount
            while (i < size) {
                // Each child is cast to RadioButton, so any other view type in the group throws
                // ClassCastException.
                val button = getChildAt(i) as RadioButton
                if (button.id == id) {
                    button.isEnabled = false
                }
                ++i
            }
        }
    }
}
