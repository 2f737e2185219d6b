/*
 * A two-wheel duration picker: setDurations reads a ParkInfo's duration selections and fills the
 * first wheel with hours or days, and in hours mode the second wheel with the minute options of
 * the picked hour. Minute lists are kept in durationLists, one per hour entry, and
 * updateMinuteOptions swaps the matching list in whenever the hour changes. The picked duration is
 * parsed from the wheels' displayed text by selectedDurationMinutes and reported to the
 * SessionTimePickerListener after each setup and each wheel change. The wheel listeners are only
 * attached inside setDurations, after the listener is stored, so setDurations must run first.
 */
package com.mitavik.android.client.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitavik.android.client.R
import com.mitavik.android.client.fragment.ParkingTimePicker.PickerValues
import com.mitavik.android.client.views.legacy.NumberPickerView
import app.ui.binding.NumberPickerBinding
import io.mitavik.api.shared.models.zone.ParkInfo
import io.mitavik.api.utils.DurationOptionsSelection
import io.mitavik.api.utils.DurationType
import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
class SessionTimePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * lateinit; stored on each setDurations call with a non-null rate, before any wheel listener
     * that calls it is attached.
     */
    private lateinit var goShowRate: SessionTimePickerListener
    /**
     * One minute list per hour entry, in the same order as the hours wheel, so an hours-wheel
     * index selects its minute list.
     */
    private var durationLists = ArrayList<List<String>>()
    private val binding: NumberPickerBinding =
        NumberPickerBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * HOURS or DAYS once setDurations takes a branch; null until then, which makes
     * selectedDurationMinutes return 0.
     */
    private var pickerValues: PickerValues? = null
    /**
     * Index of the picked entry on the first wheel, used for hours in HOURS mode and for days in
     * DAYS mode.
     */
    private var hourIndex = 0
    private var minuteIndex = 0
    private var dayIndex = 0
    /**
     * Picked hour, minute and day as milliseconds, e.g. hour 2 is 7,200,000;
     * selectedDurationMinutes reads the wheels, not these values.
     */
    private var hourMillis: Long = 0
    private var minuteMillis: Long = 0
    private var dayMillis: Long = 0

    /**
     * Parses the displayed text of the picked entries, so every entry must be numeric text ("00"
     * parses to 0); e.g. hours "2" and minutes "30" give 150 in HOURS mode, and day "3" gives 4320
     * in DAYS mode.
     */
    private val selectedDurationMinutes: Int
        private get() {
            val strHours =
                binding.hoursPicker.displayedValues[binding.hoursPicker.value].toInt()

            // Minutes only count while the minutes picker is visible, otherwise 0.
            val strMin =
                if (binding.minutesPicker.visibility == VISIBLE) binding.minutesPicker.displayedValues[binding.minutesPicker.value].toInt() else 0

            //  hour type then `strHours * 60 + strMins` minute.
            //  day type then `strHours * 24 * 60` minute.
            return when (pickerValues) {
                PickerValues.HOURS -> strHours * 60 + strMin
                PickerValues.DAYS -> strHours * 24 * 60
                else -> 0
            }
        }

    /**
     * Loads the minute list of hour entry index into the minutes wheel; an index past
     * durationLists leaves the wheel and minuteMillis unchanged.
     */
    private fun updateMinuteOptions(index: Int, reset: Boolean) {
        if (index < durationLists.size) {
            val minValues =
                durationLists[index].toTypedArray<String>()
            // On reset, or when the picked minute is past the new list, the selection returns to
            // the first minute entry.
            if (reset || minuteIndex >= minValues.size) {
                // Dropping maxValue to 0 makes the next check take the branch that narrows the
                // range before the shorter list is set.
                binding.minutesPicker.maxValue = 0
                minuteIndex = 0
            }
            // The order keeps the range never wider than the displayed array: when the list
            // shrinks or stays the same the range is set first, when it grows the array is set
            // first.
            if (binding.minutesPicker.maxValue >= minValues.size - 1) {
                binding.minutesPicker.minValue = 0
                binding.minutesPicker.maxValue = minValues.size - 1
                binding.minutesPicker.displayedValues = minValues
            } else {
                binding.minutesPicker.displayedValues = minValues
                binding.minutesPicker.minValue = 0
                binding.minutesPicker.maxValue = minValues.size - 1
            }
            // On reset the first entry is used, otherwise the kept minuteIndex; e.g. "30" gives 30
            // min = 1800 s = 1,800,000 ms.
            minuteMillis = TimeUnit.SECONDS.toMillis(
                TimeUnit.MINUTES.toSeconds(
                    java.lang.Long.valueOf(
                        (if (reset) minValues[0] else minValues[minuteIndex]).toLong()
                    )
                )
            )
            // Each call replaces the previous listener, so the bound check below always uses the
            // current hour's minValues.
            binding.minutesPicker.setOnValueChangedListener { picker: NumberPickerView, oldVal: Int, newVal: Int ->
                minuteIndex = picker.value
                // A value past the list shows a failure toast and returns without updating
                // minuteMillis or notifying the listener, though minuteIndex has already moved.
                if (newVal >= minValues.size) {
                    if (context != null) {
                        Toast.makeText(
                            context,
                            R.string.failed_load_durations,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    return@setOnValueChangedListener
                }
                minuteMillis = TimeUnit.SECONDS.toMillis(
                    TimeUnit.MINUTES.toSeconds(minValues[newVal].toLong())
                )
                goShowRate.onDurationChanged(selectedDurationMinutes)
            }
        }
    }

    /**
     * Rebuilds the wheels from rate for the chosen duration type; a null rate returns before
     * anything changes, including the stored listener.
     */
    fun setDurations(
        rate: ParkInfo?, option: DurationOptionsSelection,
        rateListener: SessionTimePickerListener
    ) {
        if (rate == null) {
            return
        }
        goShowRate = rateListener
        val durationLists = rate.durationSelections
        val durationString = ArrayList<String>()
        // The local durationLists shadows this field, hence this; clearing it each call stops
        // minute lists from an earlier rate lining up with new hours.
        this.durationLists = ArrayList()
        when (option.durationType) {
            DurationType.HOURS_MINUTES -> if (durationLists != null && durationLists.hourMinuteDurationSelections != null) {
                val timeSelections = durationLists.hourMinuteDurationSelections
                pickerValues = PickerValues.HOURS
                binding.separatorText.text =
                    resources.getString(R.string.title_hour_minute_duration)
                binding.unitText.text = resources.getString(R.string.title_minute)
                // Each hour selection adds its hour as display text and exactly one minute list,
                // so both stay index-aligned.
                for (values in timeSelections!!) {
                    durationString.add(values.hour.toString() + "")
                    val lists = values.minutes
                    // Minute list option; an hour without minutes gets a single "00" entry, so the
                    // lists stay in line with the hours.
                    if (!lists.isNullOrEmpty()) {
                        val minuteList = ArrayList<String>(lists.size)
                        for (value in lists) {
                            // If value is 0, entry is displayed as 00
                            if (value.toInt() == 0) {
                                minuteList.add("00")
                            } else {
                                minuteList.add(value.toString() + "")
                            }
                        }
                        this.durationLists.add(minuteList)
                    } else {
                        this.durationLists.add(listOf("00"))
                    }
                }
                // A picked hour past the new list (or an empty list) returns the hours picker to
                // the first hour, as a minute reset does.
                if (hourIndex >= timeSelections.size) {
                    binding.hoursPicker.maxValue = 0
                    hourIndex = 0
                }
                // e.g. hour 2 gives 7200 s = 7,200,000 ms; an empty selection list falls back to
                // hour 0.
                hourMillis = TimeUnit.SECONDS.toMillis(
                    TimeUnit.HOURS.toSeconds(timeSelections.getOrNull(hourIndex)?.hour ?: 0)
                )
                // The minutes wheel and its labels show only if at least one hour has minute
                // options; otherwise selectedDurationMinutes counts minutes as 0.
                if (timeSelections.any { !it.minutes.isNullOrEmpty() }) {
                    binding.minutesPicker.visibility = VISIBLE
                    binding.unitText.visibility = VISIBLE
                    binding.titleText.visibility = VISIBLE
                    // When the picked hour offers exactly one minute option, the minute selection
                    // moves to it.
                    if (timeSelections[hourIndex].minutes != null && timeSelections[hourIndex].minutes!!.size == 1) {
                        minuteIndex = 0
                    }
                    // The hours wheel's current value, not hourIndex, chooses which minute list is
                    // loaded, and the kept minute is reused when it still fits.
                    updateMinuteOptions(binding.hoursPicker.value, false)
                } else {
                    binding.minutesPicker.visibility = GONE
                    binding.unitText.visibility = GONE
                    binding.titleText.visibility = GONE
                }
                binding.hoursPicker.minValue = 0
                val valueArray =
                    durationString.toTypedArray<String>()
                // The listener hears the duration only when there is at least one entry, since
                // selectedDurationMinutes indexes the displayed values.
                if (valueArray.isNotEmpty()) {
                    binding.hoursPicker.displayedValues = valueArray
                    goShowRate.onDurationChanged(selectedDurationMinutes)
                }
                binding.hoursPicker.maxValue = durationString.size - 1
                // An hour change resets the minutes to the new hour's first entry before hourIndex
                // and hourMillis follow, then the new total is reported.
                binding.hoursPicker.setOnValueChangedListener { picker: NumberPickerView, oldVal: Int, newVal: Int ->
                    updateMinuteOptions(newVal, true)
                    hourIndex = picker.value
                    hourMillis = TimeUnit.SECONDS.toMillis(
                        TimeUnit.HOURS.toSeconds(timeSelections[picker.value].hour)
                    )
                    goShowRate.onDurationChanged(selectedDurationMinutes)
                }
            }
            // Days mode fills only the first wheel with the day values as text.
            DurationType.DAYS -> if (durationLists != null && durationLists.hasDaySelections) {
                val durationArray = durationLists.dayDurationSelections
                if (durationArray != null) {
                    pickerValues = PickerValues.DAYS
                    binding.separatorText.text = resources.getString(R.string.days)
                    for (values in durationArray) {
                        durationString.add(values.toString() + "")
                    }
                    // e.g. a day value of 2 gives 2 × 86,400 s = 172,800,000 ms; dayIndex chooses
                    // the entry.
                    dayMillis =
                        TimeUnit.SECONDS.toMillis(TimeUnit.DAYS.toSeconds(durationArray[dayIndex].toLong()))
                }
                // durationLists was cleared above and this branch adds nothing to it, so here the
                // minutes wheel and its labels are hidden.
                if (!this.durationLists.isEmpty()) {
                    binding.minutesPicker.visibility = VISIBLE
                    binding.unitText.visibility = VISIBLE
                    binding.titleText.visibility = VISIBLE
                } else {
                    binding.minutesPicker.visibility = GONE
                    binding.unitText.visibility = GONE
                    binding.titleText.visibility = GONE
                }
                // A picked entry past the new day list returns the picker to the first day, as in
                // the hours branch.
                if (hourIndex >= durationString.size) {
                    binding.hoursPicker.maxValue = 0
                    hourIndex = 0
                }
                binding.hoursPicker.minValue = 0
                val valueArray =
                    durationString.toTypedArray<String>()
                if (valueArray.isNotEmpty()) {
                    binding.hoursPicker.displayedValues = valueArray
                    goShowRate.onDurationChanged(selectedDurationMinutes)
                }
                binding.hoursPicker.maxValue = durationString.size - 1
                // A day change only moves hourIndex and reports the new total; no millisecond
                // value is updated here.
                binding.hoursPicker.setOnValueChangedListener { picker: NumberPickerView, _: Int, _: Int ->
                    hourIndex = picker.value
                    goShowRate.onDurationChanged(selectedDurationMinutes)
                }
            }
            // Predefined durations leave the wheels as they are; any other type shows a
            // not-supported toast instead.
            DurationType.PRE_DEFINED -> {}
            else -> Toast.makeText(
                context,
                context.getString(R.string.duration_no_support_step2),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Receives the picked duration in whole minutes after each setup and wheel change.
     */
    interface SessionTimePickerListener {
        fun onDurationChanged(durationMinutes: Int)
    }
}
