/*
 * Shows a full-height bottom sheet where the user toggles map filters: location-type chips, a list
 * of feature rows and a loading-zone switch. All three edit the `enabled` flags in the `features`
 * list, and each edit calls refreshAll. refreshAll asks the nav-graph-scoped MapViewModel to
 * recompute the attributes, then refreshes chip labels, the feature list, the loading-zone count
 * and the result button. Nothing reaches the map until the action button or the clear-all menu
 * submits MapAction.UpdateFilters. onViewCreated must fill `features` before any setup method
 * runs, since each of them reads it.
 */
package com.mitavik.android.client.fragment

import android.graphics.Point
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import com.mitavik.android.client.R
import com.mitavik.android.client.databinding.MapFilteringFragmentBinding
import adapters.ApiCallback
import adapters.FeatureAdapter
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.map.MapAction
import io.mitavik.map.MapViewModel
import io.mitavik.map.ui.filtering.FilteringAttribute
import io.mitavik.map.ui.filtering.FilteringAttributeCode
import io.mitavik.map.ui.filtering.FilteringAttributeType
import io.mitavik.utils.extensions.viewBinding
import filterutils.FilterUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
internal class MapFilteringFragment : BottomSheetDialogFragment() {

    /**
     * Scoped to the navigation graph with id park, so this sheet shares the instance (and its
     * filterOptions) with the other destinations of that graph.
     */
    private val mapViewModel: MapViewModel by navGraphViewModels(R.id.park)

    private var binding: MapFilteringFragmentBinding by viewBinding()
    /**
     * Replaced wholesale by refreshAll, so listeners look entries up by code in this field instead
     * of keeping references to list elements.
     */
    private var features = listOf<FilteringAttribute>()

    private fun updateCountLabel() {
        // Shows 0 when no loading-zone attribute is present.
        val stationsTotal = FilterUtils.findLoadingZoneAttribute(features)?.count ?: 0
        binding.alertSection.countText.text = resources.getString(R.string.string_location_items_count, resources.getString(R.string.string_parkometer_station_singular), stationsTotal.toString())
    }

    /**
     * Finds each chip by whether its current text contains an attribute's name, then rewrites the
     * label with that attribute's latest count; chips that match nothing keep their text.
     */
    private fun updateLocationChips() {
        val locations = binding.chipGroupLocationType
        locations.children.toList().forEach {
            if (features.isNotEmpty()) {
                features.forEach { feature ->
                    if (feature.type == FilteringAttributeType.LOCATION_TYPE) {
                        if ((it as Chip).text.contains(feature.name)) {
                            it.text = resources.getString(R.string.string_location_items_count, feature.name, feature.count.toString())
                        }
                    }
                }
            }
        }
    }

    private fun updateResultCount() {
        // The button shows how many renderables pass the current filter selection, not the total
        // on the map.
        val count = mapViewModel.filterRenderables(filters = features).size
        binding.actionButton.text = resources.getString(R.string.string_btn_show_results, count.toString())
    }

    private fun setupSwitch() {
        // Only the list container's visibility depends on the flag; the switch's state and
        // listener are wired either way.
        val loadingZonesVisible = ConfigBehavior.isFeatureEnabled(FeatureFlags.ON_DEMAND_FILTERING_LOADING_ZONES_ENABLED)
        if (loadingZonesVisible) {
            binding.listContainer.visibility = View.VISIBLE
        } else {
            binding.listContainer.visibility = View.GONE
        }
        // The checked state is set before the listener is attached, so restoring it does not
        // trigger a refresh.
        binding.alertSection.filterSwitch.isChecked = FilterUtils.findLoadingZoneAttribute(features)?.enabled ?: false
        binding.alertSection.filterSwitch.setOnCheckedChangeListener { _, isChecked ->
            FilterUtils.findLoadingZoneAttribute(features)?.enabled = isChecked
            refreshAll()
        }
    }

    private fun populateLocationChips() {
        val locations = features.filter { it.type == FilteringAttributeType.LOCATION_TYPE }
        locations.forEach { location ->
            val chip = layoutInflater.inflate(R.layout.list_map_view_filter_chip, binding.chipGroupLocationType, false) as Chip
            chip.text = resources.getString(R.string.string_location_items_count, location.name, location.count.toString())

            val paddingDp = 10f
            // Converts 10dp to pixels for the current density, e.g. 10 × 2.0 = 20 px; toInt drops
            // any fraction.
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp, resources.displayMetrics).toInt()

            chip.setPadding(padding, 0, padding, 0)
            chip.isChecked = location.enabled
            chip.setOnCheckedChangeListener { _, isChecked ->
                features.firstOrNull { it.code == location.code }?.enabled = isChecked
                refreshAll()
            }
            binding.chipGroupLocationType.addView(chip)
        }
    }

    /**
     * Runs at setup and again on every refresh through updateFeaturesCount, each time building a
     * new adapter and layout manager from the FEATURE entries of the current field.
     */
    private fun setupFeatureList() {
        val facilities = features.filter { it.type == FilteringAttributeType.FEATURE }
        val listener = object : ApiCallback {
            override fun onFeatureChanged(feature: FilteringAttribute, isChecked: Boolean) {
                val target = features.firstOrNull { it.code == feature.code }
                target?.enabled = isChecked
                refreshAll()
            }
        }

        val facilityAdapter = FeatureAdapter(facilities, listener)
        binding.messageList.layoutManager = LinearLayoutManager(requireContext())
        binding.messageList.adapter = facilityAdapter
        binding.messageList.adapter?.notifyDataSetChanged()
    }

    private fun configureBottomSheet() {
        // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog; the sheet's
        // container view is looked up only here, once the dialog is showing.
        val dialog = dialog as BottomSheetDialog
        val bottomSheet: FrameLayout? = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet)
        val behaviour: BottomSheetBehavior<FrameLayout?> = BottomSheetBehavior.from(bottomSheet!!)

        // Expanded and non-draggable, so the user cannot swipe the sheet away and closes it
        // through the toolbar or the action button.
        behaviour.state = BottomSheetBehavior.STATE_EXPANDED
        behaviour.isDraggable = false

        val screenSize = Point()
        // If activity is null, the Point stays at 0,0, so both height and peek height become 0.
        activity?.windowManager?.defaultDisplay?.getSize(screenSize)
        val screenHeight = screenSize.y

        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = screenHeight

        // Height and peek height both equal the screen height, e.g. 2400 px for both, so the sheet
        // opens covering the whole screen.
        dialog.behavior.peekHeight = screenHeight
        bottomSheet.layoutParams = layoutParams
        bottomSheet.parent.requestLayout()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MapFilteringFragmentBinding.inflate(inflater, container, false)
        // Bottom-sheet sizing waits for the show event because that is when configureBottomSheet
        // can look up the sheet container.
        dialog?.setOnShowListener {
            configureBottomSheet()
        }

        binding.toolbar.inflateMenu(R.menu.clear_all)
        binding.toolbar.setNavigationOnClickListener {
            dialog?.dismiss()
        }

        // The returned view is contentLayout from the binding rather than its root.
        return binding.contentLayout
    }

    private fun refreshAll() {
        // filterAttributes returns a new list, so every listener, adapter and chip update below
        // must read the field afterwards rather than a captured copy; the chips still hold the
        // objects they were built with, and the adapter is rebuilt from the field.
        features = mapViewModel.filterAttributes(features)
        updateLocationChips()
        updateFeaturesCount()
        updateCountLabel()
        updateResultCount()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Existing view-model options are taken through copy(); otherwise a default set of six
        // attributes is built. The second argument is a drawable for feature rows and 0 for the
        // rest.
        features = if (mapViewModel.filterOptions.isNotEmpty()) {
            mapViewModel.filterOptions.map { it.copy() }
        } else {
            // attributes
            listOf(
                FilteringAttribute(
                    resources.getString(R.string.string_onstreet_location_items_count),
                    0,
                    FilteringAttributeCode.ONSTREET,
                    type = FilteringAttributeType.LOCATION_TYPE,
                ),
                FilteringAttribute(
                    resources.getString(R.string.string_offstreet_location_items_count),
                    0,
                    FilteringAttributeCode.OFFSTREET,
                    type = FilteringAttributeType.LOCATION_TYPE,
                ),
                FilteringAttribute(
                    resources.getString(R.string.string_disabled_space),
                    R.drawable.ic_wheelchair_user,
                    FilteringAttributeCode.DISABLED,
                    type = FilteringAttributeType.FEATURE,
                ),
                FilteringAttribute(
                    resources.getString(R.string.string_electric_charger),
                    R.drawable.ic_bolt,
                    FilteringAttributeCode.CHARGE,
                    type = FilteringAttributeType.FEATURE,
                ),
                FilteringAttribute(
                    resources.getString(R.string.string_valet_space),
                    R.drawable.ic_valet,
                    FilteringAttributeCode.VALET,
                    type = FilteringAttributeType.FEATURE,
                ),
                FilteringAttribute(
                    resources.getString(R.string.string_loading_zone),
                    0,
                    FilteringAttributeCode.LOADING,
                    type = FilteringAttributeType.LOADING_ZONE,
                ),
            )
        }

        // This is the only place besides resetSelections where the selection is sent to the view
        // model.
        binding.actionButton.setOnClickListener {
            mapViewModel.submitAction(MapAction.UpdateFilters(filters = features))
            dismiss()
        }

        // These setup calls need `features` to be filled already; refreshAll then runs once so the
        // labels and counts are correct before any interaction.
        setupFeatureList()
        populateLocationChips()
        setupSwitch()

        // Any menu item click resets, since the toolbar only inflates the clear_all menu.
        binding.toolbar.setOnMenuItemClickListener {
            resetSelections()
            true
        }

        refreshAll()
    }

    private fun resetSelections() {
        // Each chip or the switch whose state actually changes below fires its own listener, so
        // refreshAll may run several times before the final call.
        features.forEach { feature -> feature.enabled = false }
        binding.chipGroupLocationType.children.toList().forEach { chip ->
            (chip as Chip).isChecked = false
        }
        binding.alertSection.filterSwitch.isChecked = false
        // The cleared selection is submitted to the view model at once, unlike ordinary toggles,
        // which wait for the action button.
        mapViewModel.submitAction(MapAction.UpdateFilters(filters = features))
        refreshAll()
    }

    private fun updateFeaturesCount() {
        // Dispatchers.Main posts the block instead of running it inline, so the list is rebuilt
        // after the current refreshAll finishes, while the fragment's lifecycle is still active.
        lifecycleScope.launch(Dispatchers.Main) {
            setupFeatureList()
        }
    }

    companion object
}
