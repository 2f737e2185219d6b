// Stand-in for BetterPickers' MonthAdapter (see CalendarDatePickerDialogFragment): only its CalendarDay, a date
// with a 0-based month.
package com.codetroopers.betterpickers.calendardatepicker

import java.util.Calendar

class MonthAdapter {
    class CalendarDay(val year: Int, val month: Int, val day: Int) {
        fun toMillis(): Long = Calendar.getInstance().apply { clear(); set(year, month, day) }.timeInMillis
    }
}
