/*
 * Shows the map legend screen: it inflates its layout, loads the legend drawable clipped to a
 * circle, and returns to the map when the toolbar's navigation icon is tapped.
 */
package io.mitavik.map.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import coil.load
import imagetransform.CircleTransformation
import io.mitavik.map.R
import app.map.binding.AvailabilityMapLegendFragmentBinding
import io.mitavik.ui.fragment.BaseScreenFragment
import io.mitavik.utils.extensions.viewBinding

internal class AvailabilityMapLegendFragment : BaseScreenFragment() {

    private var binding by viewBinding<AvailabilityMapLegendFragmentBinding>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = AvailabilityMapLegendFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigate(R.id.action_map_legend_to_map)
        }

        // Coil loads the drawable asynchronously and applies the circle transformation before
        // display.
        binding.iconImage.load(R.drawable.map_legend) {
            transformations(CircleTransformation())
        }
    }
}
