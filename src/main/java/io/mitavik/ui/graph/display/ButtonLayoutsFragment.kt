/*
 * Builds a view-based screen from the button panel layout, links its toolbar to the fragment's
 * navigation controller, and starts the loading button before returning the root view.
 */
package io.mitavik.ui.graph.display

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.databinding.ButtonPanelBinding
import io.mitavik.ui.fragment.BaseScreenFragment
import app.ui2.setupWithNavController

class ButtonLayoutsFragment : BaseScreenFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ButtonPanelBinding.inflate(inflater)
        // setup navigation
        val navController = findNavController()
        navController.setupWithNavController(binding.contentBinding.toolbar)

        binding.loadingButton.startLoading()
        return binding.root
    }

    companion object
}
