/*
 * Adapts a list of country entries to a list view with two row types. A null entry becomes a
 * divider row, and any other entry becomes a row with a flag emoji, country name and calling code.
 * The given list is copied at construction, so later changes to the caller's list don't reach the
 * adapter. Rows are recycled per view type, so a recycled divider view never ends up in an item
 * row.
 */
package co.lorbemex.android

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.ui.style.UjetStyle
import co.lorbemex.android.ui.style.UjetViewStyler

internal class CountryListAdapter(context: FragmentActivity, ujetStyle: UjetStyle,
                                  countries: ArrayList<CountryCodeInfo>) :
        ArrayAdapter<CountryCodeInfo>(context, 0, ArrayList(countries)) {

    @JvmField
    val style = ujetStyle

    /**
     * Null items map to type 0 and all others to 1. Both values must stay below getViewTypeCount.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) == null) TYPE_DIVIDER else TYPE_ITEM
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        return if (item != null) {
            val view = convertView ?: LayoutInflater.from(context)
                    .inflate(R.layout.ujet_view_country_list_item, parent, false)
            val countryNameTextView = view.findViewById<TextView>(R.id.country_name)
            UjetViewStyler.stylePrimaryText(style, countryNameTextView)
            // Shift the two region code letters into regional indicator symbols to form a flag emoji
            val flagOffset = 0x1F1E6
            val asciiOffset = 0x41
            // For "US", 'U' is 0x55, so 0x55 - 0x41 + 0x1F1E6 = 0x1F1FA, and two such symbols
            // render as one flag. This expects regionCode to have at least two uppercase ASCII
            // letters.
            val firstLetter = Character.codePointAt(item.regionCode, 0) - asciiOffset + flagOffset
            val secondLetter = Character.codePointAt(item.regionCode, 1) - asciiOffset + flagOffset
            countryNameTextView.text = "${String(Character.toChars(firstLetter))}${String(Character.toChars(secondLetter))} ${item.countryName}"
            // Screen readers get the plain country name without the flag symbols.
            AccessibilityUtil.overrideContentDescription(countryNameTextView, item.countryName)

            val countryCodeTextView = view.findViewById<TextView>(R.id.country_code)
            UjetViewStyler.stylePrimaryText(style, countryCodeTextView)
            countryCodeTextView.text = item.countryCallingCode
            view
        } else {
            convertView ?: LayoutInflater.from(context)
                    .inflate(R.layout.ujet_view_country_list_divider, parent, false)
        }
    }

    companion object {
        private const val TYPE_ITEM = 1
        private const val TYPE_DIVIDER = 0
    }
}
