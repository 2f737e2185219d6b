/*
 * Handles reminder lead-time spinner selections for NotificationSettingsFragment. Each selection
 * updates the eighth switch and saves the chosen minutes to secondary storage.
 */
package com.mitavik.android.client.fragment

import android.view.View
import android.widget.AdapterView
import com.mitavik.android.client.R
import logging.Logger2

class TimeRemainingSelectedListener internal constructor(private val fragment: NotificationSettingsFragment) :
    AdapterView.OnItemSelectedListener {

    override fun onItemSelected(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
        val pref: String?
        if (i == 0) {
            fragment.binding.eighthSwitch.isChecked = false
            pref = "0"
        } else {
            fragment.binding.eighthSwitch.isChecked = true
            pref = adapterView.getItemAtPosition(i) as String
        }
        Logger2.log("Update time remaing preference:$pref")
        // Removing options_minutes_before formatted with an empty argument strips the label text
        // and leaves the number. For example, an item formatted with "15" is stored as 15. toInt
        // throws if any other text remains.
        fragment.parkViewModel.getSecondaryStorage().setTimeRemainingReminderAmount(
            pref.replace(
                fragment.getString(R.string.options_minutes_before, ""),
                ""
            ).toInt()
        )
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {}
}
