/*
 * Inflates the message sample layout and links its title bar toolbar to this fragment's
 * NavController through the setupWithNavController extension. The fragment keeps no state of its
 * own, and the inflated root is returned as its view.
 */
package io.mitavik.ui.graph.display

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.databinding.MessageListBinding
import io.mitavik.ui.fragment.BaseScreenFragment
import app.ui2.setupWithNavController

class MessageLayoutFragment : BaseScreenFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = MessageListBinding.inflate(inflater)
        val navController = findNavController()
        navController.setupWithNavController(binding.titleBar.toolbar)
        return binding.root
    }
}
