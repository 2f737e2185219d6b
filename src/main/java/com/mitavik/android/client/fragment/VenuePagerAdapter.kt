/*
 * Feeds a two-page pager, with the event list at position 0 and the location detail at position 1.
 * Each page is built on first request and then kept, so later requests for a position return the
 * same instance.
 */
package com.mitavik.android.client.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Venue pager adapter providing the event list and location detail pages
 * @param fragment fragment hosting the pager
 * */
class VenuePagerAdapter (fragment: Fragment): FragmentStateAdapter(fragment) {

    /**
     * Cached pages, null until createFragment first asks for their position.
     */
    private var locationDetailFragment: VenueLocationDetailFragment? = null
    private var eventList: VenueEventList? = null

    private fun getEventList(): VenueEventList {
        if (eventList == null)
            eventList = VenueEventList()

        return eventList!!
    }

    private fun getLocationDetailFragment(): VenueLocationDetailFragment {
        if (locationDetailFragment == null)
            locationDetailFragment = VenueLocationDetailFragment()

        return locationDetailFragment!!
    }

    override fun getItemCount(): Int = 2

    /**
     * Any position other than 0 or 1 yields a blank Fragment, though a count of 2 only produces
     * those two.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> getEventList()
            1 -> getLocationDetailFragment()
            else -> Fragment()
        }
    }

}
