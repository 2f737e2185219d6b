/*
 * Shows a Compose reservations redirect screen, but first pops itself off the navigation back
 * stack when the RESERVATIONS_WEB_REDIRECT feature flag is off.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior

class ReservationsRedirectFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        if (!ConfigBehavior.isFeatureEnabled(FeatureFlags.RESERVATIONS_WEB_REDIRECT)) {
            findNavController().popBackStack()
        }
        // onCreateView is declared to return a non-null View, so the Compose content is built and
        // returned even when the flag check above has already popped this destination.
        return ComposeView(requireContext()).apply {
            setContent { ReservationsRedirectScreen() }
        }
    }
}
