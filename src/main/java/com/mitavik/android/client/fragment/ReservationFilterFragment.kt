package com.mitavik.android.client.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.mitavik.android.client.R
import app.ui.binding.FilterScreenBinding
import navigation.navigateBack
import io.mitavik.utils.extensions.viewBinding
import deviceinfo.DeviceInfoProvider

/**
 * Screen of on/off filter options, kept in two separate preference sets: one for the venue map and
 * one for everywhere else.
 */
class ReservationFilterFragment : AppBaseFragment() {

    var binding: FilterScreenBinding by viewBinding()

    private var data = DeviceInfoProvider
    val args: ReservationFilterFragmentArgs by navArgs()
    private var prePopulated = false
    private var count = 0
    private var fromVenueMap = false

    /**
     * Called from onStart, so the switches are refilled from saved preferences every time the
     * screen becomes visible, and any unapplied changes are dropped. fromVenueMap must already be
     * set by onCreateView.
     */
    private fun loadCurrentOptions() {
        if (fromVenueMap) {
            binding.zoneFilter.isChecked = getParkViewModel().getPmPrefs().getVenueZoneFilter()
            binding.regionFilter.isChecked = getParkViewModel().getPmPrefs().getVenueRegionFilter()
            binding.priceFilter.isChecked = getParkViewModel().getPmPrefs().getVenuePriceFilter()
            binding.dateFilter.isChecked = getParkViewModel().getPmPrefs().getVenueDateFilter()
            binding.extraFilter.isChecked = getParkViewModel().getPmPrefs().getVenueExtraFilter()
            binding.accessFilter.isChecked = getParkViewModel().getPmPrefs().getVenueAccessFilter()
            binding.durationFilter.isChecked = getParkViewModel().getPmPrefs().getVenueDurationFilter()
            binding.sortFilter.isChecked = getParkViewModel().getPmPrefs().getVenueSortFilter()
            binding.categoryFilter.isChecked = getParkViewModel().getPmPrefs().getVenueCategoryFilter()
            binding.statusFilter.isChecked = getParkViewModel().getPmPrefs().getVenueStatusFilter()
            binding.channelFilter.isChecked = getParkViewModel().getPmPrefs().getVenueChannelFilter()
            binding.sourceFilter.isChecked = getParkViewModel().getPmPrefs().getVenueSourceFilter()
            binding.typeFilter.isChecked = getParkViewModel().getPmPrefs().getVenueTypeFilter()
        } else {
            binding.zoneFilter.isChecked = getParkViewModel().getPmPrefs().getZoneFilter()
            binding.regionFilter.isChecked = getParkViewModel().getPmPrefs().getRegionFilter()
            binding.priceFilter.isChecked = getParkViewModel().getPmPrefs().getPriceFilter()
            binding.dateFilter.isChecked = getParkViewModel().getPmPrefs().getDateFilter()
            binding.extraFilter.isChecked = getParkViewModel().getPmPrefs().getExtraFilter()
            binding.accessFilter.isChecked = getParkViewModel().getPmPrefs().getAccessFilter()
            binding.durationFilter.isChecked = getParkViewModel().getPmPrefs().getDurationFilter()
            binding.sortFilter.isChecked = getParkViewModel().getPmPrefs().getSortFilter()
            binding.categoryFilter.isChecked = getParkViewModel().getPmPrefs().getCategoryFilter()
            binding.statusFilter.isChecked = getParkViewModel().getPmPrefs().getStatusFilter()
            binding.channelFilter.isChecked = getParkViewModel().getPmPrefs().getChannelFilter()
            binding.sourceFilter.isChecked = getParkViewModel().getPmPrefs().getSourceFilter()
            binding.typeFilter.isChecked = getParkViewModel().getPmPrefs().getTypeFilter()
        }
    }

    /**
     * Clears both the stored preferences and the switches at once, so the reset is saved
     * immediately without pressing apply, then raises a shared reset flag.
     */
    private fun resetSelections() {
        if (fromVenueMap) {
            getParkViewModel().getPmPrefs().setVenueZoneFilter(false)
            getParkViewModel().getPmPrefs().setVenueRegionFilter(false)
            getParkViewModel().getPmPrefs().setVenuePriceFilter(false)
            getParkViewModel().getPmPrefs().setVenueDateFilter(false)
            getParkViewModel().getPmPrefs().setVenueExtraFilter(false)
            getParkViewModel().getPmPrefs().setVenueAccessFilter(false)
            getParkViewModel().getPmPrefs().setVenueDurationFilter(false)
            getParkViewModel().getPmPrefs().setVenueSortFilter(false)
            getParkViewModel().getPmPrefs().setVenueCategoryFilter(false)
            getParkViewModel().getPmPrefs().setVenueStatusFilter(false)
            getParkViewModel().getPmPrefs().setVenueChannelFilter(false)
            getParkViewModel().getPmPrefs().setVenueSourceFilter(false)
            getParkViewModel().getPmPrefs().setVenueTypeFilter(false)
        } else {
            getParkViewModel().getPmPrefs().setZoneFilter(false)
            getParkViewModel().getPmPrefs().setRegionFilter(false)
            getParkViewModel().getPmPrefs().setPriceFilter(false)
            getParkViewModel().getPmPrefs().setDateFilter(false)
            getParkViewModel().getPmPrefs().setExtraFilter(false)
            getParkViewModel().getPmPrefs().setAccessFilter(false)
            getParkViewModel().getPmPrefs().setDurationFilter(false)
            getParkViewModel().getPmPrefs().setSortFilter(false)
            getParkViewModel().getPmPrefs().setCategoryFilter(false)
            getParkViewModel().getPmPrefs().setStatusFilter(false)
            getParkViewModel().getPmPrefs().setChannelFilter(false)
            getParkViewModel().getPmPrefs().setSourceFilter(false)
            getParkViewModel().getPmPrefs().setTypeFilter(false)
        }

        binding.zoneFilter.isChecked = false
        binding.regionFilter.isChecked = false
        binding.priceFilter.isChecked = false
        binding.dateFilter.isChecked = false
        binding.extraFilter.isChecked = false
        binding.accessFilter.isChecked = false
        binding.durationFilter.isChecked = false
        binding.sortFilter.isChecked = false
        binding.categoryFilter.isChecked = false
        binding.statusFilter.isChecked = false
        binding.channelFilter.isChecked = false
        binding.sourceFilter.isChecked = false
        binding.typeFilter.isChecked = false

        data.setFiltersReset(true)
    }

    /**
     * Saves the switch states to the preference set picked by fromVenueMap. This runs only from
     * the apply button; leaving by the back arrow keeps the stored values.
     */
    private fun writeFiltersToPMPrefs() {
        if (fromVenueMap) {
            getParkViewModel().getPmPrefs().setVenueZoneFilter(binding.zoneFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setVenueRegionFilter(binding.regionFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setVenuePriceFilter(binding.priceFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setVenueDateFilter(binding.dateFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setVenueExtraFilter(binding.extraFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setVenueAccessFilter(binding.accessFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setVenueDurationFilter(binding.durationFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setVenueSortFilter(binding.sortFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setVenueCategoryFilter(binding.categoryFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setVenueStatusFilter(binding.statusFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setVenueChannelFilter(binding.channelFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setVenueSourceFilter(binding.sourceFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setVenueTypeFilter(binding.typeFilter.isOptionChecked())
        } else {
            getParkViewModel().getPmPrefs().setZoneFilter(binding.zoneFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setRegionFilter(binding.regionFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setPriceFilter(binding.priceFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setDateFilter(binding.dateFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setExtraFilter(binding.extraFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setAccessFilter(binding.accessFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setDurationFilter(binding.durationFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setSortFilter(binding.sortFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setCategoryFilter(binding.categoryFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setStatusFilter(binding.statusFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setChannelFilter(binding.channelFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setSourceFilter(binding.sourceFilter.isOptionChecked())
            getParkViewModel().getPmPrefs().setTypeFilter(binding.typeFilter.isOptionChecked())
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // prePopulated survives recreation through onSaveInstanceState, while count always
        // restarts at 0.
        if (savedInstanceState != null) {
            this@ReservationFilterFragment.prePopulated =
                savedInstanceState.getBoolean("prePopulated", false)
        }
        this@ReservationFilterFragment.count = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FilterScreenBinding.inflate(inflater)

        // The toolbar menu's only listener resets every filter, whichever item is tapped.
        setHasOptionsMenu(true)
        binding.toolbar.inflateMenu(R.menu.filter_menu)
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateBack()
        }

        // Read from navigation arguments on each view creation, before onStart uses it to choose
        // which preference set to load.
        fromVenueMap = args.fromVenueMap
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("prePopulated", this@ReservationFilterFragment.prePopulated)
    }

    override fun onStart() {
        super.onStart()
        loadCurrentOptions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any menu item click resets the filters and returns true to mark it handled.
        binding.toolbar.setOnMenuItemClickListener {
            resetSelections()
            true
        }

        binding.applyButton.setOnClickListener {
            writeFiltersToPMPrefs()
            findNavController().navigateBack()
        }
    }

    companion object
}
