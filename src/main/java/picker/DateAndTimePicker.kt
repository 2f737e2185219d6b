/*
 * Shows a date dialog and, once a day is picked, a time dialog; both edit one Calendar that starts
 * at the default date or now. The chosen time is rounded up to the minute step and has its seconds
 * cleared. It is then lifted to the minimum date if it is earlier and passed to the listener.
 * Callers set options on Builder and call display, which builds and shows a new picker each time.
 */
package picker

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import java.util.Calendar
import java.util.Date

/**
 * The date and time picker of the reservation screens: a date dialog, then a time dialog, the
 * minutes rounded up to the step and the result kept at or after the minimum date.
 */
class DateAndTimePicker private constructor(private val builder: Builder) {

    private fun show() {
        val calendar = Calendar.getInstance().apply { time = builder.defaultDate ?: Date() }
        val dateDialog = DatePickerDialog(
            builder.context,
            { _, year, month, day ->
                calendar.set(year, month, day)
                TimePickerDialog(
                    builder.context,
                    { _, hour, minute ->
                        calendar.set(Calendar.HOUR_OF_DAY, hour)
                        // A step of zero or less is treated as 1, which leaves the minute
                        // unchanged and avoids dividing by zero.
                        val step = builder.minutesStep.coerceAtLeast(1)
                        calendar.set(Calendar.MINUTE, 0)
                        // Rounds up by adding the rounded minutes to the top of the hour, so
                        // overflow carries: with step 15, minute 7 becomes 15 and minute 50
                        // becomes 60, moving to the next hour.
                        calendar.add(Calendar.MINUTE, (minute + step - 1) / step * step)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        val min = builder.minDate
                        // The date dialog only blocks earlier days, so an earlier hour on the
                        // minimum day is replaced by the minimum date itself.
                        val picked = if (min != null && calendar.time.before(min)) min else calendar.time
                        builder.listener?.invoke(picked)
                    },
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    false
                ).show()
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        builder.minDate?.let { dateDialog.datePicker.minDate = it.time }
        builder.title?.let { dateDialog.setTitle(it) }
        dateDialog.show()
        // Called as soon as the date dialog is shown, not when a value is chosen.
        builder.displayListener?.invoke()
    }

    class Builder(internal val context: Context) {
        internal var defaultDate: Date? = null
        internal var minDate: Date? = null
        internal var minutesStep = 1
        internal var title: String? = null
        internal var listener: ((Date) -> Unit)? = null
        internal var displayListener: (() -> Unit)? = null
        private var mainColor = 0
        private var titleTextColor = 0
        private var bottomSheet = false

        fun mainColor(color: Int) = apply { mainColor = color }
        fun titleTextColor(color: Int) = apply { titleTextColor = color }
        fun minutesStep(step: Int) = apply { minutesStep = step }
        fun bottomSheet() = apply { bottomSheet = true }
        fun defaultDate(date: Date) = apply { defaultDate = date }
        fun minDateRange(date: Date) = apply { minDate = date }
        fun title(text: String) = apply { title = text }
        fun displayListener(onDisplayed: () -> Unit) = apply { displayListener = onDisplayed }
        fun listener(onDateSelected: (Date) -> Unit) = apply { listener = onDateSelected }
        fun display() = DateAndTimePicker(this).show()
    }
}
