/*
 * Shows a flat list of VenueEvent rows in a RecyclerView, where EventListSectionHeader rows
 * introduce month groups of EventListItem rows, and narrows that list by a text query through
 * getFilter or by a date range through onFilterSelected. Three lists work together:
 * defaultVenueEvents is the unchanged source, filteredEvents is a working copy that each date
 * filter rebuilds from it, and displayedEvents is what counting, typing and binding read. Dates
 * are matched by comparing the rows' month text and day-of-month strings with formatted month
 * names and day numbers, not as real dates. Until onFilterSelected has filled filteredEvents, the
 * text filter works on an empty list.
 */
package app.events.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemSingleTextBinding
import app.ui.binding.SummaryRowBinding
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter
import com.mitavik.android.client.adapter.eventrecycler.EventListItem
import com.mitavik.android.client.adapter.eventrecycler.EventListSectionHeader
import io.mitavik.api.shared.models.VenueEvent
import io.mitavik.utils.utils.DateFormatter
import logging.Logger2
import java.text.DateFormatSymbols
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.util.Locale

class EventListAdapter(
    private val defaultVenueEvents: List<VenueEvent>,
    private val listOfVenueEventYears: List<Int>,
    private val onEventClickListener: OnEventClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Tag passed to every Logger2.d call in the date filters.
     */
    private val logTag = EventListAdapter::class.java.canonicalName
    /**
     * Fragment tag used when the date picker dialog is shown through the support FragmentManager.
     */
    private val datePickerTag = "fragment_date_picker_name"

    /**
     * Values returned by getItemViewType: header rows get 1 and every other row gets 0.
     */
    private val viewTypeHeader = 1
    private val viewTypeItem = 0

    /**
     * Ids accepted by onFilterSelected; ids outside 0..5 match no branch and change nothing.
     */
    private val filterAll = 0
    private val filterToday = 1
    private val filterTomorrow = 2
    private val filterThisWeek = 3
    private val filterThisMonth = 4
    private val filterPickDate = 5

    /**
     * Last range filter applied, used as the spinner position to restore when the date picker
     * closes without a date; the pick-date branch leaves it unchanged until a date is chosen.
     */
    private var selectedFilter = 0
    /**
     * True only after a date is chosen in the picker; every branch resets it, and the picker's
     * dismiss listener reads it to decide whether to restore the spinner.
     */
    private var dateSelected = false
    /**
     * Lets the first filterAll call fill filteredEvents without notifying, because displayedEvents
     * already starts as the full list.
     */
    private var initialLoad = true
    /**
     * Mutated in place by each date filter; after a branch runs, displayedEvents refers to this
     * same list object, so a later clear() or addAll() also changes what the adapter reads until
     * the next notify.
     */
    private var filteredEvents = mutableListOf<VenueEvent>()
    /**
     * Starts as the caller's list; later replaced either by filteredEvents or by the text filter's
     * new result list.
     */
    private var displayedEvents = defaultVenueEvents

    override fun getItemCount(): Int {
        return displayedEvents.size
    }

    /**
     * Header rows are found by their runtime type, not by position, so headers may sit anywhere in
     * the list.
     */
    override fun getItemViewType(position: Int): Int {
        return if (displayedEvents[position] is EventListSectionHeader) viewTypeHeader else viewTypeItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 (ordinary rows) builds an EventHeaderViewHolder over SummaryRowBinding with
        // the click listener; any other type, meaning header rows, builds an EventItemViewHolder
        // over ItemSingleTextBinding.
        return when (viewType) {
            viewTypeItem -> EventHeaderViewHolder(
                SummaryRowBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                onEventClickListener
            )
            else -> EventItemViewHolder(
                ItemSingleTextBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast to EventListSectionHeader holds because EventItemViewHolder is only created for
        // the header view type.
        when (holder) {
            is EventHeaderViewHolder -> {
                (holder).bind(displayedEvents[position])
            }
            is EventItemViewHolder -> {
                (holder).bind(displayedEvents[position] as EventListSectionHeader)
            }
        }
    }

    /**
     * Each call returns a new Filter; Android's Filter runs performFiltering on a worker thread
     * and publishResults on the UI thread.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val filteredList = ArrayList<VenueEvent>()
                val filteredHeaders = ArrayList<VenueEvent>()
                val headers = ArrayList<EventListSectionHeader>()
                val items = ArrayList<EventListItem>()
                val filterPattern = charSequence.toString()
                // Copies filteredEvents, so the query narrows whatever the last date filter left
                // rather than the full source list.
                val sourceEvents = ArrayList(filteredEvents)

                // An empty query brings back the whole date-filtered list, headers included.
                if (filterPattern.isEmpty()) {
                    filteredList.addAll(sourceEvents)
                } else {
                    // First pass splits rows into headers and items that match the query; an item
                    // matches when its label contains the query ignoring case, and items with a
                    // null label are dropped.
                    for (venueEvent in sourceEvents) {
                        if (venueEvent is EventListSectionHeader) {
                            headers.add(venueEvent)
                        } else {
                            if ((venueEvent as EventListItem).label != null) {
                                if (venueEvent.label!!.lowercase().contains(filterPattern.lowercase())) {
                                    if (!items.contains(venueEvent)) {
                                        items.add(venueEvent)
                                    }
                                }
                            }
                        }
                    }

                    // A header is kept when some matching item's month contains the first two
                    // characters of the header title; titles need at least two characters, and a
                    // header starting with "Ma" is kept for either a "Mar" or a "May" item.
                    for (header in headers) {
                        for (item in items) {
                            if (item.month!!.contains(header.title!!.substring(0, 2))) {
                                if (!filteredHeaders.contains(header)) {
                                    filteredHeaders.add(header)
                                }
                            }
                        }
                    }

                    // Builds the output in header order: a header opens a group, its first three
                    // characters (titles need at least three) become the prefix, and items whose
                    // month starts with that prefix are appended. A non-matching item sets
                    // firstHeader, so the next header opens a new group. For headers [Mar, Apr]
                    // and items [m1 in Mar, a1 in Apr], the result is Mar, m1, Apr, a1.
                    var firstHeader = true
                    var prefix = ""
                    for (header in filteredHeaders) {
                        if (firstHeader) {
                            firstHeader = false
                            prefix = (header as EventListSectionHeader).title!!.substring(0, 3)
                            filteredList.add(header)
                        }

                        for (item in items) {
                            if (!item.month!!.startsWith(prefix, ignoreCase = true)) {
                                firstHeader = true
                            } else {
                                filteredList.add(item)
                            }
                        }
                    }

                    // Drops duplicates while keeping the order
                    val hashSet: Set<VenueEvent> = LinkedHashSet(filteredList)

                    // Refills the list from the ordered set so repeated items from later header
                    // passes appear only once.
                    filteredList.clear()
                    filteredList.addAll(hashSet)
                }

                val filterResults = FilterResults()
                filterResults.values = filteredList
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Replaces displayedEvents with the new result list, so text filtering never
                // changes filteredEvents itself.
                displayedEvents = filterResults.values as ArrayList<VenueEvent>
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Callback handed to each EventHeaderViewHolder, which is the holder built for ordinary rows.
     */
    interface OnEventClickListener {
        fun onEventClick(event: VenueEvent)
    }

    /**
     * Applies one of the range filters or opens the date picker. Refreshes go to the adapter
     * argument, so callers must pass this same adapter for the list to redraw, and context must be
     * an AppCompatActivity for the picker to be shown. Each range branch shows the spinner,
     * records id in selectedFilter, clears dateSelected and rebuilds filteredEvents from
     * defaultVenueEvents before narrowing it.
     */
    fun onFilterSelected(id: Int, adapter: EventListAdapter, spinner: Spinner, dateText: TextView, context: Activity) {
        when (id) {
            filterAll -> {
                spinner.visibility = View.VISIBLE
                selectedFilter = id
                dateSelected = false
                // On the first call displayedEvents is still defaultVenueEvents, so filling a new
                // filteredEvents list is enough and no refresh is needed.
                if (initialLoad) {
                    filteredEvents = ArrayList()
                    (filteredEvents as ArrayList<VenueEvent>).addAll(defaultVenueEvents)
                    initialLoad = false
                } else {
                    // Later calls refill the working list in place and point displayedEvents back
                    // at it.
                    filteredEvents.clear()
                    filteredEvents.addAll(defaultVenueEvents)
                    displayedEvents = filteredEvents
                    adapter.notifyDataSetChanged()
                }
            }
            filterToday -> {
                spinner.visibility = View.VISIBLE
                selectedFilter = id
                dateSelected = false

                filteredEvents.clear()
                filteredEvents.addAll(defaultVenueEvents)

                val todaysDate = ZonedDateTime.now()

                // Short month name in the default locale, for example "Mar", compared
                // case-insensitively with header titles and item months.
                val todaysMonth = DateFormatter.formatterFor("MMM", Locale.getDefault())
                    .format(todaysDate)
                val todaysDay = todaysDate.dayOfMonth

                // Removes rows through the iterator so the list can shrink during the scan without
                // a ConcurrentModificationException.
                val iterator = filteredEvents.iterator()

                while (iterator.hasNext()) {
                    val event = iterator.next()
                    // Headers stay only if their title contains today's short month name. Items
                    // stay only if their month contains it and their day string equals today's day
                    // number, compared as text, so a day of "07" would not match 7. Items with a
                    // null label are kept whatever their date.
                    if (event is EventListSectionHeader) {
                        if (!event.title!!.lowercase().contains(
                                todaysMonth!!.lowercase()
                            )
                        ) {
                            iterator.remove()
                        }
                    } else {
                        if ((event as EventListItem).label != null) {
                            if (!event.month!!.lowercase().contains(
                                    todaysMonth!!.lowercase()
                                )
                            ) {
                                iterator.remove()
                            } else if (event.day != todaysDay.toString()) {
                                iterator.remove()
                            }
                        }
                    }
                }

                // Collects the non-header rows that survived; if none did, the leftover headers
                // are cleared too, so the list shows empty rather than bare headers.
                val listItems = ArrayList<VenueEvent>()

                // Only counts items; each header just writes a debug log line.
                for (i in filteredEvents.indices.reversed()) {
                    if (filteredEvents[i] is EventListSectionHeader) {
                        Logger2.d(logTag, "Header Value")
                    } else {
                        listItems.add(filteredEvents[i])
                    }
                }

                if (listItems.size == 0) {
                    filteredEvents.clear()
                }

                displayedEvents = filteredEvents

                adapter.notifyDataSetChanged()
            }
            filterTomorrow -> {
                spinner.visibility = View.VISIBLE
                selectedFilter = id
                dateSelected = false

                filteredEvents.clear()
                filteredEvents.addAll(defaultVenueEvents)

                // Midnight today plus one day, so on the 31st of January this gives "Feb" and day
                // 1 even though the month changes.
                val tomorrowDate =
                    ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS).plusDays(1)

                val tomorrowMonth = DateFormatter.formatterFor("MMM", Locale.getDefault())
                    .format(tomorrowDate)
                val tomorrowDay = tomorrowDate.dayOfMonth

                val finalIterator = filteredEvents.iterator()

                for (i in listOfVenueEventYears) {
                    while (finalIterator.hasNext()) {
                        val event = finalIterator.next()

                        // Headers survive only when their title contains tomorrow's short month
                        // name and their year is listed in listOfVenueEventYears. Items are
                        // checked by month and day only, not by year.
                        if (event is EventListSectionHeader) {
                            if (event.title!!.lowercase().contains(
                                    tomorrowMonth!!.lowercase()
                                ) && listOfVenueEventYears.contains((event).year)
                            ) {

                            } else {
                                finalIterator.remove()
                            }
                        } else {
                            if ((event as EventListItem).label != null) {
                                if (event.month!!.lowercase().contains(
                                        tomorrowMonth!!.lowercase()
                                    )
                                ) {
                                    if (event.day != tomorrowDay.toString()) {
                                        finalIterator.remove()
                                    }
                                } else {
                                    finalIterator.remove()
                                }
                            }
                        }
                    }
                }

                val listItems = ArrayList<VenueEvent>()

                for (i in filteredEvents.indices.reversed()) {
                    if (filteredEvents[i] is EventListSectionHeader) {
                        Logger2.d(logTag, "Header Value")
                    } else {
                        listItems.add(filteredEvents[i])
                    }
                }

                // As in the other branches, a result with headers but no items is emptied.
                if (listItems.size == 0) {
                    filteredEvents.clear()
                }

                displayedEvents = filteredEvents

                adapter.notifyDataSetChanged()
            }
            filterThisWeek -> {
                spinner.visibility = View.VISIBLE
                selectedFilter = id
                dateSelected = false

                filteredEvents.clear()
                filteredEvents.addAll(defaultVenueEvents)

                val sundayDate =
                    ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS)

                // This week's Monday (today on a Monday)
                val finalSunday = sundayDate.plusDays(1 - sundayDate.dayOfWeek.value.toLong())

                val weekDates = ArrayList<ZonedDateTime>()

                for (i in 0..6) {
                    weekDates.add(finalSunday.plusDays(i.toLong()))
                }

                val eventsThisWeek = ArrayList<VenueEvent>()

                // Scans the whole list once for each of the seven days, so the output is ordered
                // by day. On each day's pass, a header whose title contains that day's month is
                // added once, and an item is added when its month and day match. For a week from
                // Mar 30 to Apr 5, the Mar header and the Mar 30 items come first, and the Apr
                // header is added on the Apr 1 pass after the Mar 31 items.
                for (date in weekDates.indices) {
                    val thisMonth = DateFormatter.formatterFor("MMM", Locale.getDefault()).format(weekDates[date])
                    val thisDay = weekDates[date].dayOfMonth
                    val finalIterator = filteredEvents.iterator()

                    while (finalIterator.hasNext()) {
                        val event = finalIterator.next()

                        if (event is EventListSectionHeader) {
                            if (date == 0) {
                                if (event.title!!.lowercase().contains(thisMonth!!.lowercase())) {
                                    if (!eventsThisWeek.contains(event)) {
                                        eventsThisWeek.add(event)
                                    }
                                }
                            } else {
                                if (event.title!!.lowercase().contains(thisMonth!!.lowercase())) {
                                    if (!eventsThisWeek.contains(event)) {
                                        eventsThisWeek.add(event)
                                    }
                                }
                            }
                        } else {
                            if ((event as EventListItem).label != null) {
                                if (event.month!!.lowercase().contains(thisMonth!!.lowercase())) {
                                    // On the last day's pass, items of that month on other days
                                    // are also removed from filteredEvents, but the list is
                                    // rebuilt from eventsThisWeek just after, so only what was
                                    // added counts.
                                    if (date == weekDates.size - 1) {
                                        if (event.day != thisDay.toString()) {
                                            finalIterator.remove()
                                        } else{
                                            eventsThisWeek.add(event)
                                        }
                                    } else {
                                        if (event.day == thisDay.toString()) {
                                            eventsThisWeek.add(event)
                                        }
                                    }
                                } else {
                                    // Items of a month outside the current day are only logged and
                                    // remain in the list for later passes.
                                    Logger2.d(logTag, "$thisMonth should not be added.")
                                }
                            }
                        }
                    }
                }

                // A header left last has no item after it in the week, so it is dropped.
                if (eventsThisWeek.size > 0) {
                    if (eventsThisWeek[eventsThisWeek.size - 1] is EventListSectionHeader) {
                        eventsThisWeek.remove(eventsThisWeek[eventsThisWeek.size - 1])
                    }
                }

                // The week's rows, in day order, become the working list.
                filteredEvents.clear()
                filteredEvents.addAll(eventsThisWeek)

                val listItems = ArrayList<VenueEvent>()

                for (i in filteredEvents.indices.reversed()) {
                    if (filteredEvents[i] is EventListSectionHeader) {
                        Logger2.d(logTag, "Header Value")
                    } else {
                        listItems.add(filteredEvents[i])
                    }
                }

                if (listItems.size == 0) {
                    filteredEvents.clear()
                }

                displayedEvents = filteredEvents

                adapter.notifyDataSetChanged()
            }
            filterThisMonth -> {
                spinner.visibility = View.VISIBLE
                selectedFilter = id
                dateSelected = false

                filteredEvents.clear()
                filteredEvents.addAll(defaultVenueEvents)

                // Midnight on the first of this month; dates then holds each day until the same
                // day next month, 28 to 31 entries.
                var start: ZonedDateTime = ZonedDateTime.now()
                    .with(TemporalAdjusters.firstDayOfMonth())
                    .truncatedTo(ChronoUnit.DAYS)
                    .withDayOfMonth(1)

                val next: ZonedDateTime = start.plusMonths(1)

                val dates: ArrayList<ZonedDateTime> = arrayListOf()
                while (start.isBefore(next)) {
                    dates.add(start)
                    start = start.plusDays(1)
                }

                val eventsThisMonth = ArrayList<VenueEvent>()

                // For each day of the month, a new iterator rescans the list. On the first day's
                // pass, headers whose title contains the month and whose year equals the current
                // year are added, and all other headers are removed. Items whose month or year
                // differ are removed on that pass as well, so later passes only see this month's
                // rows. Matching items are added on the pass for their day, which orders the
                // output by day after the header.
                for (date in dates.indices) {
                    val thisMonth = DateFormatter.formatterFor("MMM", Locale.getDefault()).format(dates[date])
                    val thisDay = dates[date].dayOfMonth

                    val finalIterator = filteredEvents.iterator()

                    for (year in listOfVenueEventYears) {
                        while (finalIterator.hasNext()) {
                            val event = finalIterator.next()

                            if (event is EventListSectionHeader) {
                                if (date == 0) {
                                    if (event.title!!.lowercase().contains(thisMonth!!.lowercase()) && event.year == dates[date].year) {
                                        eventsThisMonth.add(event)
                                    } else {
                                        finalIterator.remove()
                                    }
                                } else {
                                    if (event.title!!.lowercase().contains(thisMonth!!.lowercase()) && event.year == dates[date].year) {

                                    } else {
                                        finalIterator.remove()
                                    }
                                }
                            } else {
                                if ((event as EventListItem).label != null) {
                                    if (event.month!!.lowercase().contains(thisMonth!!.lowercase())
                                        && event.year == dates[date].year) {
                                        // The last day's pass also removes this month's items from
                                        // other days, which does not affect eventsThisMonth.
                                        if (date == dates.size - 1) {
                                            if (event.day != thisDay.toString()) {
                                                finalIterator.remove()
                                            } else{
                                                eventsThisMonth.add(event)
                                            }
                                        } else {
                                            if (event.day == thisDay.toString()) {
                                                eventsThisMonth.add(event)
                                            }
                                        }
                                    } else {
                                        finalIterator.remove()
                                    }
                                }
                            }
                        }
                    }
                }

                // The month's rows, header first and then items by day, become the working list,
                // emptied below if no items remain.
                filteredEvents.clear()
                filteredEvents.addAll(eventsThisMonth)

                val listItems = ArrayList<VenueEvent>()

                for (i in filteredEvents.indices.reversed()) {
                    if (filteredEvents[i] is EventListSectionHeader) {
                        Logger2.d(logTag, "Header Value")
                    } else {
                        listItems.add(filteredEvents[i])
                    }
                }

                if (listItems.size == 0) {
                    filteredEvents.clear()
                }

                displayedEvents = filteredEvents

                adapter.notifyDataSetChanged()
            }
            // selectedFilter is not changed here, so dismissing the picker without a date puts the
            // spinner back on the previous range filter.
            filterPickDate -> {
                spinner.visibility = View.VISIBLE
                dateSelected = false

                val currentDate = ZonedDateTime.now()

                // Allows dates from today up to the same day three years ahead; months are passed
                // zero-based, matching the listener, which adds 1 for display.
                val dpc: CalendarDatePickerDialogFragment = CalendarDatePickerDialogFragment()
                    .setDateRange(
                        MonthAdapter.CalendarDay(currentDate.year,
                            currentDate.monthValue - 1,
                            currentDate.dayOfMonth),
                        MonthAdapter.CalendarDay(currentDate.year + 3,
                            currentDate.monthValue - 1,
                            currentDate.dayOfMonth)
                    )
                    .setOnDateSetListener { _, year, monthOfYear, dayOfMonth ->

                        filteredEvents.clear()
                        // Each picked date restarts from the full list. dateSelected stops the
                        // dismiss listener from resetting the spinner, and the spinner is replaced
                        // by the date text shown as month/day/year.
                        filteredEvents.addAll(defaultVenueEvents)

                        dateSelected = true
                        selectedFilter = 0

                        spinner.visibility = View.GONE
                        dateText.text = "${monthOfYear + 1}/$dayOfMonth/$year"
                        dateText.visibility = View.VISIBLE
                        dateText.isClickable = true
                        // Tapping the date text opens the spinner again and hides the text.
                        dateText.setOnClickListener {
                            spinner.performClick()
                            dateText.visibility = View.INVISIBLE
                            spinner.visibility = View.VISIBLE
                        }

                        // Full month name in the default locale, indexed by the zero-based
                        // monthOfYear, for example "March" for 2.
                        val eventMonth = DateFormatSymbols().months[monthOfYear]
                        val eventDay = dayOfMonth.toString()

                        val finalIterator = filteredEvents.iterator()

                        while (finalIterator.hasNext()) {
                            val myEvent = finalIterator.next()
                            if (myEvent is EventListSectionHeader) {
                                // Headers stay if their title contains the full month name. Items
                                // stay if the full name contains their month text, as "march"
                                // contains "mar", and both their day string and year equal the
                                // picked ones.
                                if (!myEvent.title!!.lowercase().contains(eventMonth!!.lowercase())) {
                                    finalIterator.remove()
                                }
                            } else {
                                if ((myEvent as EventListItem).label != null) {
                                    if (eventMonth!!.lowercase().contains(myEvent.month!!.lowercase())) {
                                        if (myEvent.day != eventDay || myEvent.year != year) {
                                            finalIterator.remove()
                                        }
                                    } else {
                                        finalIterator.remove()
                                    }
                                }
                            }
                        }

                        // Walks from the end of the list. Items of the picked year are collected
                        // in headerMatches, and each item's year is remembered in previousYear.
                        // Once a year has been recorded, a header whose year differs from it is
                        // removed.
                        val headerMatches = ArrayList<VenueEvent>()
                        var previousYear = 0
                        for (i in filteredEvents.indices.reversed()) {
                            if (filteredEvents[i] is EventListSectionHeader) {
                                if (previousYear > 0) {
                                    if (previousYear != (filteredEvents[i] as EventListSectionHeader).year) {
                                        filteredEvents.remove(
                                            filteredEvents[i]
                                        )
                                    }
                                    previousYear = (filteredEvents[i] as EventListSectionHeader).year
                                }
                            } else {
                                if (year == (filteredEvents[i] as EventListItem).year) {
                                    headerMatches.add(filteredEvents[i])
                                }
                                previousYear = (filteredEvents[i] as EventListItem).year
                            }
                        }

                        // A header left last has no item after it, so it is dropped.
                        if (filteredEvents.size > 0) {
                            if (filteredEvents[filteredEvents.size - 1] is EventListSectionHeader) {
                                filteredEvents.remove(filteredEvents[filteredEvents.size - 1])
                            }
                        }

                        // Without any item in the picked year, the leftover headers are cleared as
                        // well, so the list shows empty.
                        if (headerMatches.size == 0) {
                            filteredEvents.clear()
                        }

                        displayedEvents = filteredEvents
                        adapter.notifyDataSetChanged()
                    }
                    // Dialog theme style resource
                    .setThemeCustom(2132017691)

                // Runs on every dismissal; unless a date was picked, it restores the spinner to
                // the last range filter so the spinner does not stay on the pick-date entry.
                dpc.setOnDismissListener { dialog ->
                    run {
                        if (!dateSelected) {
                            spinner.setSelection(selectedFilter)
                        }
                    }
                }

                // The cast requires context to be an AppCompatActivity; any other Activity throws
                // a ClassCastException here.
                dpc.show((context as AppCompatActivity).supportFragmentManager, datePickerTag)
            }
        }
    }
}
