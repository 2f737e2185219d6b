package com.mitavik.android.features.ondemand.map

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

/**
 * Provides the {@link NavBackStackEntry} for the nested navigation graph of the provided fragment.
 */
class NavGraphBackStackEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {

    /**
     * Looks the entry up on every call, so the graph must already be on the fragment's back stack
     * or getBackStackEntry throws.
     */
    override fun invoke(): NavBackStackEntry {
        return fragment.findNavController().getBackStackEntry(navGraphId)
    }
}
