/*
 * Shows one duration choice in a RecyclerView. The title is the option's display text, and the
 * subtitle can show an end time worked out from the current moment. A tap on the text layout
 * reports the option through OnOptionSelectedListener. Each bind reassigns the title, the
 * subtitle's visibility and the click listener for the item being shown.
 */
package ui.viewholder

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LayoutTwoTextBinding
import com.mitavik.android.client.R
import io.mitavik.api.utils.DurationOptionsSelection
import io.mitavik.api.utils.DurationType
import io.mitavik.utils.utils.DateFormatter
import io.mitavik.utils.utils.Text
import java.time.ZonedDateTime
import java.util.Locale

/**
 * DurationViewHolder is a ViewHolder for updating & displaying the duration card info.
 */
class DurationViewHolder(private var binding: LayoutTwoTextBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        durationOptionsSelection: DurationOptionsSelection,
        showEndTime: Boolean,
        onOptionSelectedListener: OnOptionSelectedListener
    ) {
        // The display text holds either a resource id or a literal string. Any other Text subtype
        // leaves the title as it was.
        val durationText = durationOptionsSelection.durationDisplayText
        if (durationText is Text.ResourceText) {
            binding.title.setText(durationText.resId)
        } else if (durationText is Text.StringText) {
            binding.title.text = durationText.value
        }

        // The subtitle shows the end time only for pre-defined durations when it is requested,
        // and is hidden otherwise.
        if (durationOptionsSelection.durationType == DurationType.PRE_DEFINED && showEndTime) {
            binding.titleNext.visibility = View.VISIBLE
            // The end time is the current moment in the device zone plus the option's minutes; 90
            // minutes at 10:15 AM gives 11:45 AM. It is computed at bind time, so it does not move
            // forward while the row stays on screen.
            val endTime = ZonedDateTime.now().plusMinutes(durationOptionsSelection.minutes.toLong())
            // The quoted ' at ' is literal text between the full month-name date and the 12-hour
            // time, using the default locale.
            val wholeDateFormatter = DateFormatter
                .formatterFor("MMMM dd, yyyy' at 'h:mm a", Locale.getDefault())
            // The formatted end time is inserted into the booking_summary_end_time string
            // resource.
            val endTimeString = binding.root.resources.getString(R.string.booking_summary_end_time, wholeDateFormatter
                .format(endTime))
            binding.titleNext.text = endTimeString
            val subTitleColor = ContextCompat.getColor(binding.root.context, R.color.black_50)
            binding.titleNext.setTextColor(subTitleColor)
        } else {
            // GONE rather than INVISIBLE, so the row collapses to the title alone.
            binding.titleNext.visibility = View.GONE
        }

        // The listener is replaced on every bind, so a recycled row reports the option it now
        // displays.
        binding.textLayout.setOnClickListener { view -> onOptionClick(onOptionSelectedListener, durationOptionsSelection, view) }
    }

    /**
     * Callback through which the code that binds this holder receives the tapped option.
     */
    interface OnOptionSelectedListener {
        fun onOptionSelected(durationOptionsSelection: DurationOptionsSelection)
    }

    /**
     * Forwards the tapped option. The clicked view is not used.
     */
    private fun onOptionClick(
        listener: OnOptionSelectedListener,
        durationOptionSelection: DurationOptionsSelection,
        view: View
    ) {
        listener.onOptionSelected(durationOptionSelection)
    }
}
