/*
 * Lets the user pick a parking duration, either as hours with per-hour minute choices or as whole
 * days, and reports it in minutes. onCreate keeps the argument bundle. onCreateDialog inflates the
 * layout and calls setupPickers, which fills the primary picker from the "HOURS" or "DAYS" array
 * and builds one minute list per hour. Moving the primary picker swaps in that hour's minutes. The
 * Set button converts the shown strings to minutes and passes them to the listener given through
 * setListener.
 */
package com.mitavik.android.client.fragment

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import com.mitavik.android.client.R
import com.mitavik.android.client.databinding.NumberPickersBinding
import io.mitavik.api.shared.models.zone.DurationSelectionHourMinutes
import io.mitavik.utils.extensions.viewBinding

class ParkingTimePicker : DialogFragment() {
    private var binding: NumberPickersBinding by viewBinding()

    interface OnDurationSelectedListener {
        fun onDurationSelected(duration: Int)
    }

    enum class PickerValues { DAYS, HOURS }

    private var pickerType: PickerValues? = null
    private var arguments: Bundle? = null
    private var listener: OnDurationSelectedListener? = null
    /**
     * Minute strings indexed like the primary picker's entries, so the list at index i belongs to
     * the hour shown at position i.
     */
    private var minuteLabels: MutableList<List<String>> = ArrayList()

    /**
     * Reads the strings shown at each picker's position, not the raw indices, because the index
     * only locates an entry in displayedValues. Example: hours "2" with minutes "30" gives 2 * 60
     * + 30 = 150, and days "3" gives 3 * 24 * 60 = 4320. In day mode the hidden minute picker adds
     * 0, and with pickerType null the result stays 0.
     */
    private fun applySelection() {
        val mainValue: Int = Integer.valueOf(
            binding.pickerPrimary.displayedValues[binding.pickerPrimary.value]
        )
        val minutesValue: Int = if (binding.pickerSecondary.visibility == View.VISIBLE) {
            Integer.valueOf(
                binding.pickerSecondary.displayedValues[binding.pickerSecondary.value]
            )
        } else 0

        var selectedTime = 0

        if (pickerType === PickerValues.HOURS) {
            selectedTime = (mainValue * 60) + minutesValue
        }

        if (pickerType === PickerValues.DAYS) {
            selectedTime = (mainValue * 24 * 60)
        }

        listener?.onDurationSelected(selectedTime)
    }

    /**
     * Shows the minute list for the primary position. In day mode minuteLabels is empty, so the
     * guard makes the call do nothing.
     */
    private fun updateMinutePicker(position: Int) {
        if (position < minuteLabels.size) {
            val minuteStrings = minuteLabels[position].toTypedArray<String>()
            // The order keeps the displayed values long enough for the picker's range
            if (binding.pickerSecondary.maxValue >= minuteLabels[position].size - 1) {
                binding.pickerSecondary.minValue = 0
                binding.pickerSecondary.maxValue = minuteLabels[position].size - 1
                binding.pickerSecondary.displayedValues = minuteStrings
            } else {
                binding.pickerSecondary.displayedValues = minuteStrings
                binding.pickerSecondary.minValue = 0
                binding.pickerSecondary.maxValue = minuteLabels[position].size - 1
            }
        }
    }

    /**
     * Finds the picker's internal text field through the platform id "numberpicker_input", so
     * SuffixAccessibilityDelegate reads its value followed by labelText.
     */
    private fun applyAccessibilityLabel(picker: NumberPicker, labelText: String) {
        val pickerInput = picker.findViewById<View>(
            Resources.getSystem().getIdentifier("numberpicker_input", "id", "android")
        )
        ViewCompat.setAccessibilityDelegate(pickerInput, SuffixAccessibilityDelegate(labelText))
    }

    private fun setupPickers() {
        // The suffixes come from the labels as the layout has them, before the branches below
        // replace label2 and label3.
        applyAccessibilityLabel(binding.pickerPrimary, binding.label2.text.toString())
        applyAccessibilityLabel(binding.pickerSecondary, binding.label3.text.toString())

        // arguments is filled in onCreate, which runs before onCreateDialog; with no argument
        // bundle the !! throws.
        val hourRanges =
            arguments!!.getSerializable("HOURS") as Array<DurationSelectionHourMinutes>?
        val dayRanges = arguments!!.getSerializable("DAYS") as Array<Int>?
        val hourStrings: MutableList<String> = ArrayList()
        minuteLabels = ArrayList()

        if (hourRanges != null) {
            pickerType = PickerValues.HOURS

            binding.label2.text = getString(R.string.generic_activities_hours)
            binding.label3.text = getString(R.string.generic_activities_minutes)

            for (hours in hourRanges) {
                hourStrings.add(hours.hour.toString())
                val minutesString: MutableList<String> = ArrayList(hours.minutes?.size ?: 1)

                for (mins in hours.minutes.orEmpty()) {
                    // Zero is shown as "00" and other values keep their plain form. Example:
                    // minutes [0, 5, 30] become "00", "5", "30".
                    if (mins.toInt() == 0) {
                        minutesString.add("00")
                        continue
                    }
                    minutesString.add(mins.toString())
                }
                // An hour without minutes offers "00", so each minute list stays at its hour's index.
                if (minutesString.isEmpty()) minutesString.add("00")

                minuteLabels.add(minutesString)
            }
        }

        if (dayRanges != null) {
            pickerType = PickerValues.DAYS
            binding.label2.text = getString(R.string.generic_activities_days)
            for (days in dayRanges) {
                hourStrings.add(days.toString())
            }
        }

        // Only the hour branch adds minute lists, so the minute picker shows in hour mode and
        // starts on the first hour's minutes.
        if (minuteLabels.size > 0) {
            binding.pickerSecondary.visibility = View.VISIBLE
            binding.label3.visibility = View.VISIBLE
            binding.label1.visibility = View.VISIBLE
            updateMinutePicker(0)
        } else {
            binding.pickerSecondary.visibility = View.GONE
            binding.label3.visibility = View.GONE
            binding.label1.visibility = View.GONE
        }

        val mainValueStrings: Array<String?> = hourStrings.toTypedArray<String?>()
        binding.pickerPrimary.displayedValues = mainValueStrings
        binding.pickerPrimary.minValue = 0
        binding.pickerPrimary.maxValue = hourStrings.size - 1
        binding.pickerPrimary.setOnValueChangedListener { _, _, newVal -> updateMinutePicker(newVal) }
    }

    fun setListener(listener: OnDurationSelectedListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments = getArguments()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = NumberPickersBinding
            .inflate(requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)

        setupPickers()

        return AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.parking_screen_time_picker))
            .setView(binding.root)
            .setNegativeButton(getString(R.string.generic_words_cancel)) { _, _ ->
                dismiss()
            }
            .setPositiveButton(getString(R.string.generic_words_set)) { _, _ ->
                applySelection()
                // applySelection runs before dismiss, so the listener gets the minutes while the
                // pickers still hold the choice. Cancel closes without notifying it.
                dismiss()
            }.create()
    }

}
