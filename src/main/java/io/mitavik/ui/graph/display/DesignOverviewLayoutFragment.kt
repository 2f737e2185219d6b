/*
 * Builds a design sample index screen: a list whose callback turns each DesignScreens value into a
 * navigation call, plus a spinner of AppColorPalette values that changes the app palette. Both
 * widgets come from one SpinnerListBinding inflated in onCreateView. The spinner is first set to
 * ThemeHolder's stored default palette, if there is one, and only then given a listener. That
 * listener ignores the first selection it hears and afterwards writes each choice into
 * ThemeHolder.
 */
package io.mitavik.ui.graph.display

import confirmation.ui.composables.ScreenAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.SpinnerListBinding
import io.mitavik.core.theme.palette.AppColorPalette
import io.mitavik.ui.fragment.BaseScreenFragment
import navgraph.DesignNavIds
import app.ui2.navigateTo
import app.theme.palette.ThemeHolder

class DesignOverviewLayoutFragment : BaseScreenFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = SpinnerListBinding.inflate(inflater)

        // The when covers all six DesignScreens constants, each with its own DesignNavIds
        // destination; CONFIRMATION leads to the compose confirmation fragment.
        val doStuffAdapter =
            ScreenAdapter { screens ->
                when (screens) {
                    DesignScreens.COLORS ->
                        findNavController().navigateTo(DesignNavIds.COLORS_FRAGMENT)
                    DesignScreens.BUTTON ->
                        findNavController().navigateTo(DesignNavIds.BUTTON_SAMPLES_FRAGMENT)
                    DesignScreens.COMPOSE_BUTTON ->
                        findNavController().navigateTo(DesignNavIds.COMPOSE_BUTTON_SAMPLES_FRAGMENT)
                    DesignScreens.MESSAGES ->
                        findNavController().navigateTo(DesignNavIds.MESSAGE_FRAGMENT)
                    DesignScreens.COMPOSE_MESSAGES ->
                        findNavController().navigateTo(DesignNavIds.COMPOSE_MESSAGE_FRAGMENT)
                    DesignScreens.CONFIRMATION ->
                        findNavController().navigateTo(DesignNavIds.COMPOSE_CONFIRMATION_FRAGMENT)
                }
            }
        val spinnerAdapter =
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_spinner_dropdown_item,
                AppColorPalette.values().toList(),
            )
        binding.spinner.adapter = spinnerAdapter
        // Without a stored default the spinner stays on its first entry, and since the listener
        // skips that first event, the palette is left unchanged.
        if (ThemeHolder.hasDefaultAppColorPalette()) {
            // Animation is off, and indexOf gives the palette's position in the same values()
            // order the adapter was built from, so the positions line up.
            binding.spinner.setSelection(AppColorPalette.values().indexOf(ThemeHolder.defaultAppColorPalette), false)
        }
        // Each created view gets a fresh listener, so every new view again skips its first
        // selection event.
        binding.spinner.onItemSelectedListener = ItemSelectedListener()

        binding.itemList.apply {
            addItemDecoration(
                DividerItemDecoration(
                    this@DesignOverviewLayoutFragment.context,
                    DividerItemDecoration.VERTICAL,
                ),
            )
            layoutManager = LinearLayoutManager(this@DesignOverviewLayoutFragment.context)
            adapter = doStuffAdapter
        }
        return binding.root
    }

    class ItemSelectedListener : AdapterView.OnItemSelectedListener {
        private var hasSelected = false

        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long,
        ) {
            // The first call comes from the spinner's initial selection and is skipped.
            if (hasSelected) {
                // The default is stored before the live colors are switched, and both use the same
                // adapter item.
                ThemeHolder.defaultAppColorPalette = parent?.getItemAtPosition(position) as AppColorPalette
                ThemeHolder.appColors.let {
                    it.setPalette(parent?.getItemAtPosition(position) as AppColorPalette)
                }
            }
            hasSelected = true
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }
}
