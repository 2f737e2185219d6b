/*
 * A custom search bar that shows, hides, enables and sets accessibility on its child views
 * according to one of several display modes. The owner switches modes by calling
 * showDisabledSearch, showEditing, setFilterState or setResultsVisible. Each of these sets only
 * some children, so what is visible also depends on the order of earlier calls. setListener routes
 * clicks on five child views to a SearchBarListener, and the avatar's content description shows
 * whether a filter is active.
 */
package io.mitavik.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.SearchBarBinding
import search.SearchBarListener
import res.StringIds

class ParkSearchBarV2View @JvmOverloads constructor(

    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0

) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Returns the input field itself; it reads binding, which is inflated during construction.
     */
    fun getSearchView(): EditText = binding.searchInput
    private val binding = SearchBarBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Both descriptions are read once, at construction; the avatar switches between them in
     * setFilterState and setResultsVisible.
     */
    private val unfilteredDescription = context.getString(StringIds.search_filter_description)
    private val filteredDescription = context.getString(StringIds.search_filter_active_description)

    /**
     * Shows the input but disabled. The input and badge are marked not important for
     * accessibility, so of these three children only the divider is exposed.
     */
    fun showDisabledSearch() {
        with(binding) {
            divider.visibility = View.VISIBLE
            searchInput.visibility = View.VISIBLE
            badge.visibility = View.VISIBLE
            searchInput.isEnabled = false
            searchInput.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            badge.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            divider.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }
    fun setResultsVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.avatar.visibility = View.VISIBLE
            binding.leadingView.visibility = View.VISIBLE
            binding.clearButton.visibility = View.GONE
        } else {
            binding.avatar.visibility = View.GONE
            binding.leadingView.visibility = View.GONE
            binding.clearButton.visibility = View.GONE
            binding.avatar.contentDescription = unfilteredDescription
        }
    }
    fun showEditing() {
        with(binding) {
            // This clears the divider's click listener from setListener, so the divider reports no
            // clicks after editing mode until setListener is called again.
            divider.setOnClickListener(null)
            divider.visibility = View.GONE
            searchInput.imeOptions = EditorInfo.IME_ACTION_SEARCH
            searchInput.isEnabled = true
            searchInput.visibility = View.VISIBLE
            // Focus is requested only after the input is enabled and visible, because a disabled
            // or hidden view cannot take focus.
            searchInput.requestFocus()
            clearButton.visibility = View.VISIBLE
            badge.visibility = View.GONE
            avatar.visibility = View.GONE
            leadingView.visibility = View.GONE
            searchInput.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            badge.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            divider.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    /**
     * Shows the trailing view only while filtered and swaps the avatar description to match; in
     * both cases the input and badge are shown and the clear button is hidden.
     */
    fun setFilterState(isFiltered: Boolean) {
        binding.apply {
            if (isFiltered) {
                trailingView.visibility = View.VISIBLE
                avatar.contentDescription = filteredDescription
            } else {
                trailingView.visibility = View.GONE
                avatar.contentDescription = unfilteredDescription
            }
            searchInput.visibility = View.VISIBLE
            clearButton.visibility = View.GONE
            badge.visibility = View.VISIBLE
        }
    }

    /**
     * The clear button reports back, and the avatar (the filter button) reports the filter click.
     */
    fun setListener(progressBarClick: SearchBarListener) {
        // The badge, the container and the divider all end up calling the listener's onClearClick.
        with(binding) {
            clearButton.setOnClickListener { onBackClick(progressBarClick, it) }
            avatar.setOnClickListener { onClearClick(progressBarClick, it) }
            badge.setOnClickListener { onFilterClick(progressBarClick, it) }
            container.setOnClickListener { onMenuClick(progressBarClick, it) }
            divider.setOnClickListener { onSearchClick(progressBarClick, it) }
        }
    }

    /**
     * No handler uses its view argument, and the listener is passed in on each click, so this view
     * stores no reference to it.
     */
    private fun onSearchClick(progressBarClick: SearchBarListener, view:View) = progressBarClick.onClearClick()
    private fun onMenuClick(progressBarClick: SearchBarListener, view:View) = progressBarClick.onClearClick()
    private fun onFilterClick(progressBarClick: SearchBarListener, view:View) = progressBarClick.onClearClick()
    private fun onClearClick(progressBarClick: SearchBarListener, view:View) = progressBarClick.onFilterClick()
    private fun onBackClick(progressBarClick: SearchBarListener, view:View) = progressBarClick.onBackClick()
}
