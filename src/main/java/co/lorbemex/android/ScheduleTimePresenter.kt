/*
 * Fetches the bookable time slots for the selected menu and turns them into display labels.
 * loadSelectedMenu starts two requests, a menu id lookup by session token and a language lookup,
 * each handed a callback holding this presenter. loadTimeSlots needs both results in language and
 * menuId: it quietly returns while language is null and shows the empty state while menuId is 0.
 * format then converts the raw slot strings into labels.
 */
package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.commons.util.TimeUtil
import co.lorbemex.android.data.LocalRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ScheduleTimePresenter(
    val context: Context,
    val ujetContext: SessionStore,
    val apiManager: UjetApiClient,
    val localRepository: LocalRepository,
    val view: CallView,
    val useCaseHandler: UseCaseExecutor,
    val getSelectedMenuId: IdLookupTask,
    val chooseLanguage: StartChatAction
) {
    var menuId = 0
    var selectedIndex = 0
    /**
     * loadTimeSlots does nothing at all while this is null.
     */
    var language: String? = null
    var timeSlots: Array<String?>? = null
    /** The time slots as the server sent them; the picked one is parsed into the scheduled date. */
    var items: Array<String>? = null

    /**
     * No order is set between the two requests, so neither result can be assumed to be present
     * when the other one arrives.
     */
    fun loadSelectedMenu() {
        if (view.isActive) {
            view.showCallEnded()
        }

        val request = IdLookupTask.IdRequest(ujetContext.sessionToken)
        useCaseHandler.executeOnResultPool(getSelectedMenuId, request, SessionCallback(this))

        val chooseLanguageRequest = StartChatAction.EmptyParams()
        useCaseHandler.executeWithCallback(chooseLanguage, chooseLanguageRequest, LanguageCallback3(this))
    }

    fun loadTimeSlots() {
        val language = this.language ?: return
        val menuId = this.menuId

        if (menuId == 0) {
            if (view.isActive) {
                view.showEmptyState()
            }
            return
        }

        val callback = SmartActionUrlsCallback(this)
        // Builds a GET request for menus/{menuId}/time_slots with menuId filled in and the
        // language sent as lang.
        val request = HttpRequest2.Builder(apiManager.baseUrl, "menus/{menuId}/time_slots", HttpMethod.Get)
            .pathParam(menuId, "menuId")
            .queryParam(language, "lang")
            .build()
        // The response body is read as a plain string array and passed to SmartActionUrlsCallback.
        apiManager.apiRunner.enqueue(request, Array<String>::class.java, callback)
    }

    /**
     * Returns one label per slot, each time printed as h:mm a in the device time zone, and only
     * the first slot gets a day count. Empty input yields a single no-available-time message
     * instead. A slot that fails to parse ends the loop, so it and every later entry stay null.
     */
    fun format(data: Array<String>): Array<String?> {
        val timeSlots = arrayOfNulls<String>(data.size)

        if (data.isEmpty()) {
            return arrayOf(context.getString(R.string.ujet_schedule_time_no_available_time))
        }

        for (i in data.indices) {
            val dateStr = data[i]

            // Parse time
            val date = TimeUtil.parseTime(dateStr) ?: break
            var time: String

            if (i == 0) {
                // Only the first slot is prefixed with how many days away it is
                val now = Date()
                val timeZone = Calendar.getInstance().timeZone

                // Both calendars are cut to midnight so that whole calendar dates are compared:
                // now at 23:00 and a slot at 01:00 the next day give 1, not 0.
                val nowCal = Calendar.getInstance(timeZone)
                nowCal.time = now
                nowCal[Calendar.HOUR_OF_DAY] = 0
                nowCal[Calendar.MINUTE] = 0
                nowCal[Calendar.SECOND] = 0
                nowCal[Calendar.MILLISECOND] = 0

                val dateCal = Calendar.getInstance(timeZone)
                dateCal.time = date
                dateCal[Calendar.HOUR_OF_DAY] = 0
                dateCal[Calendar.MINUTE] = 0
                dateCal[Calendar.SECOND] = 0
                dateCal[Calendar.MILLISECOND] = 0

                var dayUntil = 0
                // Steps today forward one day at a time. A Friday slot seen on a Tuesday gives 3,
                // and a slot in the past leaves 0.
                while (nowCal.before(dateCal)) {
                    nowCal.add(Calendar.DATE, 1)
                    dayUntil++
                }

                val locale = LocaleUtil.getCurrentLocale(context)
                val printTimeZone = Calendar.getInstance().timeZone
                val timeFormat = SimpleDateFormat("h:mm a", locale)
                timeFormat.timeZone = printTimeZone
                time = timeFormat.format(date)

                // A count of 0 leaves e.g. 3:30 PM as it is. A count of 1 wraps the time in the
                // tomorrow string. A count of 3 gives the count, a space, the ujet_time_days text,
                // a space and then the time.
                when (dayUntil) {
                    0 -> {
                        // Don't append any time info
                    }
                    1 -> {
                        time = String.format(
                            context.getString(R.string.ujet_schedule_time_tomorrow), time
                        )
                    }
                    else -> {
                        // Locale.US keeps the day count in ASCII digits whatever the app locale
                        // is.
                        val days = String.format(
                            Locale.US,
                            "%d %s ",
                            dayUntil,
                            context.getString(R.string.ujet_time_days)
                        )
                        time = String.format("%s%s", days, time)
                    }
                }
            } else {
                val locale = LocaleUtil.getCurrentLocale(context)
                val printTimeZone = Calendar.getInstance().timeZone
                val timeFormat = SimpleDateFormat("h:mm a", locale)
                timeFormat.timeZone = printTimeZone
                time = timeFormat.format(date)
            }
            timeSlots[i] = time
        }
        return timeSlots
    }
}
