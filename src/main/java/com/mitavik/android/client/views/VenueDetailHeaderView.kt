package com.mitavik.android.client.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import app.ui.binding.LinearTextBinding

@StabilityInferred(parameters = 0)
class VenueDetailHeaderView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** The view binding. */
    var binding: LinearTextBinding = LinearTextBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Show the text or hide the view when there is no text.
     *
     * @param view The view to show or hide.
     * @param text The info text.
     */
    private fun showTextOrHide(
        view: TextView,
        text: String?
    ) {
        // Null and empty both hide the view; any text it already holds is left in place.
        if (text.isNullOrEmpty()) {
            view.visibility = View.GONE
        } else {
            view.text = text
        }
    }

    /**
     * Update the UI with the passed parameters.
     *
     * @param title The title to display.
     * @param description The description to display.
     */
    fun bindDetails(
        title: String?,
        description: String?
    ) {
        // The title goes into secondText and the description into firstText, and each is hidden on
        // its own.
        showTextOrHide(binding.secondText, title)
        showTextOrHide(binding.firstText, description)
    }
}
