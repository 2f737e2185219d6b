/*
 * Shows one reservation venue whose id comes from the navigation arguments. When parkViewModel
 * returns the venue detail, the code loads a header image, fills the header with the name and
 * address, starts a time-zone lookup that writes into `data`, and then builds a two-page tab
 * pager. Each step that touches the view checks `isAdded` first, so a reply that arrives after the
 * fragment is detached is dropped. While the detail is loading, `onOffsetChanged` shows or hides
 * the header view as the app bar collapses and expands.
 */
package com.mitavik.android.client.fragment

import app.analytics.AnalyticsHub
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.callbacks.ReservationVenueListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.mitavik.android.client.R
import com.mitavik.android.client.api.ReservationVenueDetailResponse
import com.mitavik.android.client.api.TimeZoneResponse
import com.mitavik.android.client.databinding.FragmentVenueDetailBinding
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import analytics.events3.VenueDetailSelectBackButtonEvent
import analytics.events3.VenueDetailSelectDetailsTabEvent
import analytics.events3.VenueDetailSelectEventsTabEvent
import io.mitavik.utils.extensions.viewBinding
import logging.Logger
import navigation.safeNavigateUp
import deviceinfo.DeviceInfoProvider
import app.timezone.TimeZoneService
import utils.truncate
import java.util.Calendar
import java.util.TimeZone

class VenueDetailScreenFragment : AppBaseFragment(), AppBarLayout.OnOffsetChangedListener {

    /**
     * Toggle flag that starts false. The first offset below full collapse therefore shows the
     * header and sets it to true, and full collapse then hides the header and sets it back to
     * false.
     */
    private var isHideToolbarView = false
    private var googleMapsService: TimeZoneService? = null
    /**
     * Holds the venue's time-zone id and abbreviation. Other code can read it, but only this class
     * replaces it.
     */
    var data = DeviceInfoProvider.DEFAULT
        private set

    private var internalVenueId = 0
    /**
     * Stays empty when the lookup fails or when the venue's short zone name matches the device's
     * zone name.
     */
    private var timeZoneAbbrGlobal: String = ""
    private var venueImageUrl: String? = null

    private var context: Activity? = null
    var binding: FragmentVenueDetailBinding by viewBinding()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Created here so that it exists before `getTimeZone`, which calls it through `!!` from
        // the detail callback.
        googleMapsService = TimeZoneService(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentVenueDetailBinding.inflate(inflater)
        return binding.root
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Gives the collapse fraction, from 0 when fully expanded to 1 when fully collapsed. For
        // example, a range of 300 with an offset of -150 gives 0.5. A range of 0 gives NaN, which
        // fails both tests, so nothing changes.
        val scrollPosition = Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange.toFloat()
        // Visibility is set only when the fraction crosses the collapse point, not on every scroll
        // callback.
        if (scrollPosition == 1f && isHideToolbarView) {
            binding.headerView.visibility = View.GONE
            isHideToolbarView = !isHideToolbarView
        } else if (scrollPosition < 1 && !isHideToolbarView) {
            binding.headerView.visibility = View.VISIBLE
            binding.headerView.binding.contentLayout.visibility = View.VISIBLE
            isHideToolbarView = !isHideToolbarView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments the id stays 0, and the request is still made with 0.
        arguments?.let { internalVenueId = VenueDetailScreenFragmentArgs.fromBundle(it).venueId }

        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener {
            analyticsLogger.logEvent(VenueDetailSelectBackButtonEvent())
            NavHostFragment.findNavController(this).popBackStack()
        }
        binding.collapsingToolbar.title = " "
        binding.appBar.addOnOffsetChangedListener(this)

        parkViewModel.getReservationVenueDetail(internalVenueId, object : ReservationVenueListener {
            override fun onVenueDetailLoaded(venueDetailResponse: ReservationVenueDetailResponse?) {

                // The callback is asynchronous. Without this check, `binding` and
                // `requireContext()` could be used on a detached fragment.
                if (!isAdded) {
                    return
                }

                binding.venueLoader.visibility = View.GONE
                // The response is stored in the view model and then read back, so the rest of this
                // method works on the view model's copy.
                parkViewModel.setReservationVenueDetail(venueDetailResponse)
                val venue = parkViewModel.getReservationVenueDetailResponse()!!
                // A null or 0 id is treated as no venue. The header is left unfilled, but the
                // pager is still built below.
                if (venue.id != null && venue.id != 0) {
                    // Get the venue time zone
                    if (venue.latitude != "0" && venue.longitude != "0")
                        getTimeZone(venue.latitude, venue.longitude)

                    // Load venue header image
                    if (venue.customImages != null && venue.customImages.size > 0) {
                        // The loop keeps the last image whose name contains "main". For names
                        // [main_a, logo, main_b], the index ends at 2. With no match,
                        // `venueImageUrl` keeps whatever it held before.
                        var headerImageIndex = -1
                        for (i in 0 until venue.customImages.size) {
                            Logger.debug("Venue header filename = %s", venue.customImages[i].name)
                            if (venue.customImages[i].name.contains("main")) {
                                headerImageIndex = i
                            }
                        }
                        if (headerImageIndex > -1 && venue.customImages[headerImageIndex] != null) {
                           venueImageUrl = venue.customImages[headerImageIndex].s3Url
                        }

                        venueImageUrl?.let {
                            Picasso.get().load(it)
                                .placeholder(2131689474)
                                .fit()
                                .centerCrop()
                                .into(
                                    binding.image,
                                    object : Callback {
                                        // The divider appears only after the image loads. On error
                                        // nothing changes and the placeholder stays.
                                        override fun onSuccess() {
                                            if (!isAdded) {
                                                return
                                            }
                                            binding.divider.visibility = View.VISIBLE
                                        }

                                        override fun onError(e: Exception) {}
                                    })
                        }
                    }


                    // We set down the header title
                    if (venue.address != null) {
                        // The template is filled in the order street1, street2, city, state,
                        // zipcode. The name is then truncated at 25 and the address at 40.
                        var address = requireContext().resources.getString(R.string.address_line_template)
                        address = String.format(
                            address, venue.address.street1,
                            venue.address.street2, venue.address.city,
                            venue.address.state, venue.address.zipcode
                        )
                        binding.headerView.bindDetails(
                            truncate(
                                venue.name, 25
                            ),
                            truncate(address, 40)
                        )
                    } else {
                        // Without an address the name goes in untruncated, and the second line is
                        // empty.
                        binding.headerView.bindDetails(venue.name, "")
                    }
                }

                // Runs after every successful reply, including when the id check above fails.
                setupViewPager()
            }

            override fun onError(error: String) {
                if (!isAdded) {
                    return
                }
                // The error message is posted to the view model for display, and the screen then
                // navigates up.
                parkViewModel.message.postValue(getString(R.string.favorites_select_venue_error))
                findNavController().safeNavigateUp()
            }
        }
        )
    }

    private fun getTimeZone(latitude: String?, longitude: String?) {
        // If either coordinate is missing or empty, no request is made and the abbreviation is
        // cleared.
        if (latitude != null && longitude != null && latitude.length > 0 && longitude.length > 0) {
            googleMapsService!!.requestTimeZone(
                latitude,
                longitude,
                object : TimeZoneService.TimeZoneListener {
                    override fun onSuccess(response: TimeZoneResponse?) {
                        // The zone id is stored before the abbreviation is worked out, so it is
                        // set even when the abbreviation ends up empty.
                        data.setTimeZoneId(response!!.timeZoneId)
                        // Get parking timeZone
                        val parkingTimeZone: Calendar = Calendar.getInstance()
                        parkingTimeZone.setTimeZone(TimeZone.getTimeZone(response.timeZoneId))

                        // Build the parking TZ abbr. when it differs from the local one
                        val displayNameBuilder: StringBuilder = StringBuilder()
                        // Both names use the standard-time short form (`daylight` = false), so the
                        // comparison ignores daylight-saving differences.
                        val parkingTimeZoneName =
                            parkingTimeZone.getTimeZone().getDisplayName(false, TimeZone.SHORT)
                        val defaultTimeZoneName = TimeZone.getDefault()
                            .getDisplayName(false, TimeZone.SHORT)
                        // Splitting on spaces and appending the pieces with no separator removes
                        // spaces from the name, so "A B" becomes "AB".
                        val words = parkingTimeZoneName!!.split(" ".toRegex()).toTypedArray()

                        // The names are compared ignoring case. For example, a device zone of
                        // "EST" and a venue zone of "PST" store "PST", while matching names store
                        // an empty string.
                        if (!defaultTimeZoneName.equals(parkingTimeZoneName, ignoreCase = true)) {
                            for (word in words) {
                                displayNameBuilder.append(word)
                            }
                        }
                        // Store the time zone abbr
                        timeZoneAbbrGlobal = displayNameBuilder.toString()
                        data.setTimeZoneAbbr(timeZoneAbbrGlobal)
                    }

                    // On failure the abbreviation is cleared, so readers of `data` get an empty
                    // value rather than an old one.
                    override fun onError(errorMessage: String) {
                        val activity = this@VenueDetailScreenFragment.context
                        if (activity != null) {
                            Toast.makeText(
                                activity,
                                activity.getString(2131952140),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        data.setTimeZoneAbbr("")
                    }
                })
        } else {
            data.setTimeZoneAbbr("")
        }
    }

    private fun setupViewPager() {
        val adapter = VenuePagerAdapter(this)
        binding.pager.adapter = adapter

        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Belongs to this callback instance only. It makes the first `onPageSelected`, which
            // fires for the initial page, go unlogged.
            private var hasPageBeenSelected = false
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The initial selection is not logged
                if (hasPageBeenSelected) {
                    // The positions follow the tab labels: 0 is events and 1 is details. Other
                    // positions log nothing.
                    when (position) {
                        0 -> {
                            AnalyticsHub.logEvent(VenueDetailSelectEventsTabEvent())
                        }
                        1 -> {
                            AnalyticsHub.logEvent(VenueDetailSelectDetailsTabEvent())
                        }
                    }
                }
                hasPageBeenSelected = true
            }
        })

        // Position 0 is labelled events, and every other position is labelled details.
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            tab.setText(if (position == 0) R.string.venue_pager_events else R.string.venue_pager_details)
        }.attach()
    }
}
