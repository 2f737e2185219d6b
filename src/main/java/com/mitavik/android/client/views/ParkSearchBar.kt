/*
 * A FrameLayout wrapping a search header whose search view is expanded at construction. Callers
 * switch the name text, right image, cover image, divider and group on or off through small
 * visibility setters, and clicks on the avatar and cover images go to a ParkSearchBarListener set
 * with setListener.
 */
package com.mitavik.android.client.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.compose.runtime.internal.StabilityInferred
import com.mitavik.android.client.R
import app.ui.binding.SearchHeaderBinding2

@StabilityInferred(parameters = 0)
class ParkSearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    var searchView: SearchView
    private val binding: SearchHeaderBinding2 =
        SearchHeaderBinding2.inflate(LayoutInflater.from(context), this, true)

    init {
        searchView = binding.searchView
        // Opens the search field as if its action view had been expanded, so it shows without a
        // tap.
        searchView.onActionViewExpanded()
        showProgress()
        searchView = binding.searchView ?: SearchView(context)
    }

    fun showProgress() {
        binding.nameText.visibility = VISIBLE
        binding.rightImage.visibility = VISIBLE
    }

    /**
     * Only the cover image follows the flag; it is also the view routed to onSecondaryClick.
     */
    fun setProgressVisible(visible: Boolean) {
        if (visible) {
            binding.coverImage.visibility = VISIBLE
        } else {
            binding.coverImage.visibility = GONE
        }
    }

    fun showSearchHint() {
        binding.nameText.text = resources.getString(R.string.type_or_pick_a_city)
    }

    /**
     * Whatever the flag, the name text and right image become visible and the group is hidden;
     * only the divider follows visible.
     */
    fun setFilterState(visible: Boolean) {
        if (visible) {
            binding.divider.visibility = VISIBLE
        } else {
            binding.divider.visibility = GONE
        }
        binding.nameText.visibility = VISIBLE
        binding.group.visibility = GONE
        binding.rightImage.visibility = VISIBLE
    }

    /**
     * The avatar image maps to onPrimaryClick and the cover image to onSecondaryClick; a later
     * call replaces both click listeners.
     */
    fun setListener(progressBarClick: ParkSearchBarListener) {
        this.binding.avatarImage.setOnClickListener { progressBarClick.onPrimaryClick() }
        this.binding.coverImage.setOnClickListener { progressBarClick.onSecondaryClick() }
    }

    interface ParkSearchBarListener {
        fun onPrimaryClick()
        fun onSecondaryClick()
    }
}
