/*
 * A ListView that behaves as a wheel. The scroll listener finds the row under the vertical middle,
 * records it in itemInListCenter, tells PickerAdapter to colour it and reports it through
 * onCenterItemChanged, then snaps it to the middle once scrolling stops. Taps take the same path
 * through selectItem and also report onItemClickItemPickerUI. setItems must be called before any
 * rows appear; it installs a new adapter over the given list and sets the first centre row.
 */
package co.lorbemex.android.ui.picker

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import co.lorbemex.android.R

/**
 * The wheel list of a [Picker]: one row per item, the row in the vertical centre is the selected
 * one (shown in the centre colour); a tap selects its row and scrolls it to the centre.
 */
class PickerListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.listViewStyle
) : ListView(context, attrs, defStyleAttr) {

    interface PickerUIItemClickListener {
        fun onItemClickItemPickerUI(id: Int, position: Int, item: String?)

        fun onCenterItemChanged(position: Int)
    }

    var pickerUIAdapter: PickerAdapter? = null
        private set

    private var items: MutableList<String> = ArrayList()
    private var listener: PickerUIItemClickListener? = null

    /**
     * The index of the item in the centre of the list.
     */
    var itemInListCenter: Int = 0
        private set

    init {
        divider = null
        isVerticalScrollBarEnabled = false
        setOnItemClickListener { _, _, position, _ ->
            selectItem(position)
            // Here id is this list view's own view id, not the row id; the item is null if the
            // position lies past the list.
            listener?.onItemClickItemPickerUI(id, position, items.getOrNull(position))
        }
        setOnScrollListener(object : OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    updateCenter()
                    // The offset puts the row's middle at the list's middle: with a height of 600
                    // and a row of 120, the row starts 240 px down and spans 240 to 360.
                    smoothScrollToPositionFromTop(itemInListCenter, (height - rowHeight()) / 2)
                }
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                updateCenter()
            }
        })
    }

    fun setItems(context: Context, items: MutableList<String>, startIndex: Int, initialPosition: Int) {
        this.items = items
        val adapter = PickerAdapter(context, items)
        pickerUIAdapter = adapter
        setAdapter(adapter)
        // Clamped to the list: with 5 items an initial position of 9 becomes 4, and an empty list
        // gives 0.
        itemInListCenter = initialPosition.coerceIn(0, maxOf(items.size - 1, 0))
        adapter.handleSelectEvent(itemInListCenter)
        // setSelection places the given row at the top of the list, not in the middle.
        setSelection(if (startIndex > 0) startIndex else itemInListCenter)
    }

    fun setOnClickItemPickerUIListener(listener: PickerUIItemClickListener?) {
        this.listener = listener
    }

    private fun selectItem(position: Int) {
        itemInListCenter = position
        pickerUIAdapter?.handleSelectEvent(position)
        smoothScrollToPositionFromTop(position, (height - rowHeight()) / 2)
    }

    /**
     * Must match the row height PickerAdapter gives each row, or the snap offset misses the
     * middle.
     */
    private fun rowHeight(): Int = resources.getDimensionPixelSize(R.dimen.ujet_picker_height)

    private fun updateCenter() {
        val centerY = height / 2
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Edges count as inside, so when a boundary lies exactly on the middle the upper row
            // wins; the size check skips positions beyond the items.
            if (child.top <= centerY && child.bottom >= centerY) {
                val position = firstVisiblePosition + i
                if (position != itemInListCenter && position < items.size) {
                    itemInListCenter = position
                    pickerUIAdapter?.handleSelectEvent(position)
                    listener?.onCenterItemChanged(position)
                }
                // Stops at the first row covering the middle whether or not it changed, so
                // listeners fire only on a real change.
                return
            }
        }
    }

    /**
     * Rows of the picker; the selected row uses the centre colour, the others the no-centre colour.
     */
    class PickerAdapter(private val context: Context, private val items: List<String>) : BaseAdapter() {
        private var colorTextCenter: Int = 0xFF000000.toInt()
        private var colorTextNoCenter: Int = 0xFF999999.toInt()
        private var typeface: Typeface? = null
        /**
         * A value of -1 highlights no row until handleSelectEvent is called.
         */
        private var selectedPosition = -1

        fun setColorTextCenter(color: Int) {
            colorTextCenter = color
            notifyDataSetChanged()
        }

        fun setColorTextNoCenter(color: Int) {
            colorTextNoCenter = color
            notifyDataSetChanged()
        }

        fun setTypeFace(typeface: Typeface?) {
            this.typeface = typeface
            notifyDataSetChanged()
        }

        fun handleSelectEvent(position: Int) {
            selectedPosition = position
            notifyDataSetChanged()
        }

        override fun getCount(): Int = items.size

        override fun getItem(position: Int): String = items[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Reuses the recycled row when it is a TextView; new rows get the picker row height so
            // they line up with rowHeight.
            val textView = convertView as? TextView ?: TextView(context).apply {
                gravity = Gravity.CENTER
                layoutParams = AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    context.resources.getDimensionPixelSize(R.dimen.ujet_picker_height)
                )
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            }
            textView.text = items[position]
            textView.setTextColor(if (position == selectedPosition) colorTextCenter else colorTextNoCenter)
            typeface?.let { textView.typeface = it }
            return textView
        }
    }
}
