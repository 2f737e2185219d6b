// Stand-in for BetterPickers' calendar date picker (com.code-troopers.betterpickers), which no registry serves
// for AndroidX (it is built on the old support library). Only the members the app calls: a date range, the date
// listener, a theme, a dismiss listener and show(); the picker is the platform's DatePickerDialog held in a
// DialogFragment. Months are 0-based, as in BetterPickers.
package com.codetroopers.betterpickers.calendardatepicker

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import java.util.Calendar

class CalendarDatePickerDialogFragment : DialogFragment() {

    fun interface OnDateSetListener {
        fun onDateSet(dialog: CalendarDatePickerDialogFragment, year: Int, monthOfYear: Int, dayOfMonth: Int)
    }

    private var start: MonthAdapter.CalendarDay? = null
    private var end: MonthAdapter.CalendarDay? = null
    private var dateSetListener: OnDateSetListener? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var themeId = 0

    fun setDateRange(start: MonthAdapter.CalendarDay?, end: MonthAdapter.CalendarDay?) = apply {
        this.start = start
        this.end = end
    }

    fun setOnDateSetListener(listener: OnDateSetListener) = apply { dateSetListener = listener }

    fun setThemeCustom(themeResId: Int) = apply { themeId = themeResId }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) = apply { dismissListener = listener }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val first = start ?: Calendar.getInstance().let { MonthAdapter.CalendarDay(it.get(Calendar.YEAR), it.get(Calendar.MONTH), it.get(Calendar.DAY_OF_MONTH)) }
        val dialog = DatePickerDialog(requireContext(), { _, year, month, day ->
            dateSetListener?.onDateSet(this, year, month, day)
        }, first.year, first.month, first.day)
        start?.let { dialog.datePicker.minDate = it.toMillis() }
        end?.let { dialog.datePicker.maxDate = it.toMillis() }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }
}
