package com.mitavik.android.client.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.events.adapter.EventListAdapter
import app.ui2.navigateToDirectionsSafely
import com.mitavik.android.client.NavigationDirections
import com.mitavik.android.client.R
import com.mitavik.android.client.adapter.eventrecycler.EventListItem
import com.mitavik.android.client.adapter.eventrecycler.EventListSectionHeader
import io.mitavik.api.shared.models.VenueEvent
import io.mitavik.utils.utils.DateFormatter
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException
import java.util.Locale

/**
 * The events page of the venue pager: the venue's events (as the venue detail screen stored them in
 * the park view model) under month headings, with the list's date filter; an event opens its venue map
 * with the lots and their availability.
 */
class VenueEventList : AppBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_venue_event_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val (rows, years) = listRows(parkViewModel.getReservationVenueDetailResponse()?.events.orEmpty())
        val adapter = EventListAdapter(rows, years, object : EventListAdapter.OnEventClickListener {
            override fun onEventClick(event: VenueEvent) {
                parkViewModel.setVenueEvent(event)
                navigateToDirectionsSafely(NavigationDirections.actionGlobalVenueMap(event.id ?: 0, event.venueId ?: 0))
            }
        })
        view.findViewById<RecyclerView>(R.id.venue_event_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        val spinner = view.findViewById<Spinner>(R.id.venue_event_filter)
        val dateText = view.findViewById<TextView>(R.id.venue_event_date)
        // The spinner's positions are the adapter's filter ids (all, today, tomorrow, this week, this month, pick a date).
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) =
                adapter.onFilterSelected(position, adapter, spinner, dateText, requireActivity())

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /** The events by start time, a heading ("MMMM yyyy") before each month's first; and the years they fall in. */
    private fun listRows(events: List<VenueEvent>): Pair<List<VenueEvent>, List<Int>> {
        val dated = events.mapNotNull { event -> startOf(event)?.let { event to it } }.sortedBy { it.second }
        val rows = ArrayList<VenueEvent>()
        var lastHeading: String? = null
        for ((event, start) in dated) {
            val heading = DateFormatter.formatterFor("MMMM yyyy", Locale.getDefault()).format(start)
            if (heading != lastHeading) {
                rows.add(EventListSectionHeader().apply { title = heading; year = start.year })
                lastHeading = heading
            }
            rows.add(EventListItem().apply {
                id = event.id
                name = event.name
                venueId = event.venueId
                startAt = event.startAt
                parkingStartAt = event.parkingStartAt
                parkingStopAt = event.parkingStopAt
                label = event.name
                year = start.year
                month = DateFormatter.formatterFor("MMM", Locale.getDefault()).format(start)
                weekDay = DateFormatter.formatterFor("EEE", Locale.getDefault()).format(start)
                day = start.dayOfMonth.toString()
                eventTime = DateFormatter.formatterFor("h:mm a", Locale.getDefault()).format(start)
            })
        }
        return Pair(rows, dated.map { it.second.year }.distinct())
    }

    /** The event's start, in the form the venue screens parse the event times (as VenueMapFragment does). */
    private fun startOf(event: VenueEvent): ZonedDateTime? = try {
        ZonedDateTime.parse(event.startAt, DateFormatter.formatterFor("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US))
    } catch (e: DateTimeParseException) {
        null
    } catch (e: NullPointerException) {
        null
    }
}
