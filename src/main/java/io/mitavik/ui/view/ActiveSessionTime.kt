/*
 * Shows an elapsed time in milliseconds as three labelled two-digit fields and builds a matching
 * spoken description. setTime splits the time into hours, minutes and seconds, and above 24 hours
 * it switches to days, hours and minutes. Each unit label is singular when its value is exactly 1.
 * readAloudString is rebuilt on each call and also set as the container's content description.
 */
package io.mitavik.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.databinding.DetailsBinding
import res.StringIds
import java.util.Locale
import java.util.concurrent.TimeUnit

class ActiveSessionTime @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: DetailsBinding = DetailsBinding.inflate(LayoutInflater.from(context), this, true)
    var readAloudString = ""

    fun setTime(time: Long) {
        // Each unit is what remains after the larger units are taken out; for example, 3,725,000
        // ms gives 1 hour, 2 minutes and 5 seconds.
        val hours = TimeUnit.MILLISECONDS.toHours(time)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(hours)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(time) -
                      TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))

        // The test is strictly more than 24, so exactly 24 hours stays in the hours layout. For
        // example, 90,061,000 ms is 25 hours, which gives 1 day, 1 remaining hour and 1 minute,
        // all with singular labels.
        if (hours > 24) {
            val days = hours / 24
            val remainingHours = hours % 24
            binding.text4.text = resources.getString(StringIds.days)
            binding.text6.text = resources.getString(StringIds.hours)
            binding.text8.text = resources.getString(StringIds.day_view_minutes)
            if (days == 1L) {
                binding.text4.text = resources.getString(StringIds.day)
            }
            if (remainingHours == 1L) {
                binding.text6.text = resources.getString(StringIds.hour)
            }
            if (minutes == 1L) {
                binding.text8.text = resources.getString(StringIds.minute)
            }
            // %02d pads to at least two digits, so 5 shows as 05 while 100 days still shows as
            // 100.
            binding.text3.text = String.format(Locale.getDefault(), "%02d", days)
            binding.text5.text = String.format(Locale.getDefault(), "%02d", remainingHours)
            binding.text7.text = String.format(Locale.getDefault(), "%02d", minutes)

            // In this layout minutes are shown but not spoken. A zero day or hour count is left
            // out of the spoken text, and if both are zero the text is empty; the 25-hour example
            // reads "1" with the day label, then ", and 1" with the hour label.
            val daysPart = if (days > 0) "$days ${binding.text4.text}" else ""
            val hoursPart = if (days != 0L && remainingHours > 0) {
                ", and $remainingHours ${binding.text6.text}"
            }
            else if (remainingHours > 0) {
                "$remainingHours ${binding.text6.text}"
            }
            else ""
            readAloudString = daysPart + hoursPart
            binding.container.contentDescription = readAloudString
            return
        }

        binding.text4.text = resources.getString(StringIds.hours)
        binding.text6.text = resources.getString(StringIds.minutes)
        binding.text8.text = resources.getString(StringIds.seconds)

        if (hours == 1L) {
            binding.text4.text = resources.getString(StringIds.hour)
        }
        if (minutes == 1L) {
            binding.text6.text = resources.getString(StringIds.minute)
        }
        if (seconds == 1L) {
            binding.text8.text = resources.getString(StringIds.second)
        }
        binding.text3.text = String.format(Locale.getDefault(), "%02d", hours)
        binding.text5.text = String.format(Locale.getDefault(), "%02d", minutes)
        binding.text7.text = String.format(Locale.getDefault(), "%02d", seconds)

        // Seconds are never spoken. The 3,725,000 ms example reads "1" with the hour label, then
        // ", and 2" with the minutes label, and a time of zero gives an empty string.
        val hoursPart = if (hours > 0) "$hours ${binding.text4.text}" else ""
        val minutesPart = if (hours != 0L && minutes > 0) {
            ", and $minutes ${binding.text6.text}"
        }
        else if (minutes > 0) {
            "$minutes ${binding.text6.text}"
        }
        else ""

        readAloudString = hoursPart + minutesPart
        binding.container.contentDescription = readAloudString
    }
}
