/*
 * Edits thirteen parking filter flags kept in parkViewModel's secondary storage. One set is for
 * venue lots and the other for general search, picked by the fromVenueMap navigation argument.
 * loadCurrentOptions ticks each box from the matching flags. Apply copies the boxes back through
 * writeFiltersToPMPrefs and navigates back. The toolbar menu clears both the boxes and the stored
 * flags at once, without waiting for Apply. Leaving through the navigation icon stores nothing.
 */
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

class ReservationFilterFragment : AppBaseFragment() {

    var binding: FilterScreenBinding by viewBinding()

    /**
     * Holds the DeviceInfoProvider object itself; resetSelections uses it to record that the
     * filters were reset.
     */
    private var data = DeviceInfoProvider
    val args: ReservationFilterFragmentArgs by navArgs()
    /**
     * Kept across recreation through onSaveInstanceState and onActivityCreated under the key
     * "prePopulated".
     */
    private var prePopulated = false
    private var count = 0
    /**
     * Chooses between the venue-lot flags and the general flags in every load, reset and write. It
     * is set in onCreateView, before onStart first reads it.
     */
    private var fromVenueMap = false

    /**
     * Runs on each onStart, so toggles not yet applied are replaced by the stored values whenever
     * the screen starts again. Each box is paired with one flag whose name differs from the box's
     * id, for example zoneFilter with airport shuttle and regionFilter with covered parking.
     * resetSelections and writeFiltersToPMPrefs use the same pairs, and changing the pairing in
     * one place alone would make a box load one flag and save another.
     */
    private fun loadCurrentOptions() {
        if (fromVenueMap) {
            binding.zoneFilter.isChecked = parkViewModel.getSecondaryStorage().isVenueLotAirportShuttle()
            binding.regionFilter.isChecked = parkViewModel.getSecondaryStorage().isVenueLotCoveredParking()
            binding.priceFilter.isChecked = parkViewModel.getSecondaryStorage().isVenueLotEvChargingAvailable()
            binding.dateFilter.isChecked = parkViewModel.getSecondaryStorage().isVenueLotHandicapAccessible()
            binding.extraFilter.isChecked = parkViewModel.getSecondaryStorage().isVenueLotInAndOutAllowed()
            binding.accessFilter.isChecked = parkViewModel.getSecondaryStorage().isVenueLotMobilePermitAccepted()
            binding.durationFilter.isChecked = parkViewModel.getSecondaryStorage().isVenueLotMotorcycleParking()
            binding.sortFilter.isChecked = parkViewModel.getSecondaryStorage().isVenueLotOversizedVehicle()
            binding.categoryFilter.isChecked = parkViewModel.getSecondaryStorage().isVenueLotPaved()
            binding.statusFilter.isChecked = parkViewModel.getSecondaryStorage().isVenueLotSecurityGuardOnSite()
            binding.channelFilter.isChecked = parkViewModel.getSecondaryStorage().isVenueLotSelfPark()
            binding.sourceFilter.isChecked = parkViewModel.getSecondaryStorage().isVenueLotTailgatingAllowed()
            binding.typeFilter.isChecked = parkViewModel.getSecondaryStorage().isVenueLotValet()
        } else {
            binding.zoneFilter.isChecked = parkViewModel.getSecondaryStorage().isAirportShuttle()
            binding.regionFilter.isChecked = parkViewModel.getSecondaryStorage().isCoveredParking()
            binding.priceFilter.isChecked = parkViewModel.getSecondaryStorage().isEvChargingAvailable()
            binding.dateFilter.isChecked = parkViewModel.getSecondaryStorage().isHandicapAccessible()
            binding.extraFilter.isChecked = parkViewModel.getSecondaryStorage().isInAndOutAllowed()
            binding.accessFilter.isChecked = parkViewModel.getSecondaryStorage().isMobilePermitAccepted()
            binding.durationFilter.isChecked = parkViewModel.getSecondaryStorage().isMotorcycleParking()
            binding.sortFilter.isChecked = parkViewModel.getSecondaryStorage().isOversizedVehicle()
            binding.categoryFilter.isChecked = parkViewModel.getSecondaryStorage().isPaved()
            binding.statusFilter.isChecked = parkViewModel.getSecondaryStorage().isSecurityGuardOnSite()
            binding.channelFilter.isChecked = parkViewModel.getSecondaryStorage().isSelfPark()
            binding.sourceFilter.isChecked = parkViewModel.getSecondaryStorage().isTailgatingAllowed()
            binding.typeFilter.isChecked = parkViewModel.getSecondaryStorage().isValet()
        }
    }

    /**
     * Clears only the set selected by fromVenueMap and writes it to storage immediately, so the
     * reset stands even if the user leaves without Apply. The other set keeps its values.
     */
    private fun resetSelections() {
        if (fromVenueMap) {
            parkViewModel.getSecondaryStorage().setVenueLotAirportShuttle(false)
            parkViewModel.getSecondaryStorage().setVenueLotCoveredParking(false)
            parkViewModel.getSecondaryStorage().setVenueLotEvChargingAvailable(false)
            parkViewModel.getSecondaryStorage().setVenueLotHandicapAccessible(false)
            parkViewModel.getSecondaryStorage().setVenueLotInAndOutAllowed(false)
            parkViewModel.getSecondaryStorage().setVenueLotMobilePermitAccepted(false)
            parkViewModel.getSecondaryStorage().setVenueLotMotorcycleParking(false)
            parkViewModel.getSecondaryStorage().setVenueLotOversizedVehicle(false)
            parkViewModel.getSecondaryStorage().setVenueLotPaved(false)
            parkViewModel.getSecondaryStorage().setVenueLotSecurityGuardOnSite(false)
            parkViewModel.getSecondaryStorage().setVenueLotSelfPark(false)
            parkViewModel.getSecondaryStorage().setVenueLotTailgatingAllowed(false)
            parkViewModel.getSecondaryStorage().setVenueLotValet(false)
        } else {
            parkViewModel.getSecondaryStorage().setAirportShuttle(false)
            parkViewModel.getSecondaryStorage().setCoveredParking(false)
            parkViewModel.getSecondaryStorage().setEvChargingAvailable(false)
            parkViewModel.getSecondaryStorage().setHandicapAccessible(false)
            parkViewModel.getSecondaryStorage().setInAndOutAllowed(false)
            parkViewModel.getSecondaryStorage().setMobilePermitAccepted(false)
            parkViewModel.getSecondaryStorage().setMotorcycleParking(false)
            parkViewModel.getSecondaryStorage().setOversizedVehicle(false)
            parkViewModel.getSecondaryStorage().setPaved(false)
            parkViewModel.getSecondaryStorage().setSecurityGuardOnSite(false)
            parkViewModel.getSecondaryStorage().setSelfPark(false)
            parkViewModel.getSecondaryStorage().setTailgatingAllowed(false)
            parkViewModel.getSecondaryStorage().setValet(false)
        }

        // The boxes are unchecked as well, so the screen matches the cleared flags without a
        // reload.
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

        // Marks the reset on DeviceInfoProvider after both storage and views are cleared.
        data.setFiltersReset(true)
    }

    /**
     * Stores every box's current state, ticked or not, into the flag set picked by fromVenueMap,
     * using the same pairs as loadCurrentOptions.
     */
    private fun writeFiltersToPMPrefs() {
        if (fromVenueMap) {
            parkViewModel.getSecondaryStorage().setVenueLotAirportShuttle(binding.zoneFilter.isChecked)
            parkViewModel.getSecondaryStorage().setVenueLotCoveredParking(binding.regionFilter.isChecked)
            parkViewModel.getSecondaryStorage().setVenueLotEvChargingAvailable(binding.priceFilter.isChecked)
            parkViewModel.getSecondaryStorage().setVenueLotHandicapAccessible(binding.dateFilter.isChecked)
            parkViewModel.getSecondaryStorage().setVenueLotInAndOutAllowed(binding.extraFilter.isChecked)
            parkViewModel.getSecondaryStorage().setVenueLotMobilePermitAccepted(binding.accessFilter.isChecked)
            parkViewModel.getSecondaryStorage().setVenueLotMotorcycleParking(binding.durationFilter.isChecked)
            parkViewModel.getSecondaryStorage().setVenueLotOversizedVehicle(binding.sortFilter.isChecked)
            parkViewModel.getSecondaryStorage().setVenueLotPaved(binding.categoryFilter.isChecked)
            parkViewModel.getSecondaryStorage().setVenueLotSecurityGuardOnSite(binding.statusFilter.isChecked)
            parkViewModel.getSecondaryStorage().setVenueLotSelfPark(binding.channelFilter.isChecked)
            parkViewModel.getSecondaryStorage().setVenueLotTailgatingAllowed(binding.sourceFilter.isChecked)
            parkViewModel.getSecondaryStorage().setVenueLotValet(binding.typeFilter.isChecked)
        } else {
            parkViewModel.getSecondaryStorage().setAirportShuttle(binding.zoneFilter.isChecked)
            parkViewModel.getSecondaryStorage().setCoveredParking(binding.regionFilter.isChecked)
            parkViewModel.getSecondaryStorage().setEvChargingAvailable(binding.priceFilter.isChecked)
            parkViewModel.getSecondaryStorage().setHandicapAccessible(binding.dateFilter.isChecked)
            parkViewModel.getSecondaryStorage().setInAndOutAllowed(binding.extraFilter.isChecked)
            parkViewModel.getSecondaryStorage().setMobilePermitAccepted(binding.accessFilter.isChecked)
            parkViewModel.getSecondaryStorage().setMotorcycleParking(binding.durationFilter.isChecked)
            parkViewModel.getSecondaryStorage().setOversizedVehicle(binding.sortFilter.isChecked)
            parkViewModel.getSecondaryStorage().setPaved(binding.categoryFilter.isChecked)
            parkViewModel.getSecondaryStorage().setSecurityGuardOnSite(binding.statusFilter.isChecked)
            parkViewModel.getSecondaryStorage().setSelfPark(binding.channelFilter.isChecked)
            parkViewModel.getSecondaryStorage().setTailgatingAllowed(binding.sourceFilter.isChecked)
            parkViewModel.getSecondaryStorage().setValet(binding.typeFilter.isChecked)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // With no saved state, prePopulated keeps its default of false; the key also falls back to
        // false when missing.
        if (savedInstanceState != null) {
            this@ReservationFilterFragment.prePopulated =
                savedInstanceState.getBoolean("prePopulated", false)
        }
        // count starts from 0 each time the activity is created, whatever it held before.
        this@ReservationFilterFragment.count = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; its root is returned as the fragment's view.
        binding = FilterScreenBinding.inflate(inflater)

        // The menu is inflated straight into the toolbar, and its item clicks are handled by the
        // toolbar listener set in onViewCreated.
        setHasOptionsMenu(true)
        binding.toolbar.inflateMenu(R.menu.filter_menu)
        // Going back this way skips writeFiltersToPMPrefs, so unapplied ticks are dropped.
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateBack()
        }

        // Read here so the value is in place before onStart calls loadCurrentOptions.
        fromVenueMap = args.fromVenueMap
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so onActivityCreated can restore it after the fragment is recreated.
        outState.putBoolean("prePopulated", this@ReservationFilterFragment.prePopulated)
    }

    override fun onStart() {
        super.onStart()
        loadCurrentOptions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any item in the toolbar menu triggers the reset, because the item is not checked.
        // Returning true marks the click as handled.
        binding.toolbar.setOnMenuItemClickListener {
            resetSelections()
            true
        }

        // Writes the flags first and then leaves, so storage holds the new values before
        // navigation back begins.
        binding.applyButton.setOnClickListener {
            writeFiltersToPMPrefs()
            findNavController().navigateBack()
        }
    }

    companion object
}
