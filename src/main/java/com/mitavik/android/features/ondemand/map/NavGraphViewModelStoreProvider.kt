package com.mitavik.android.features.ondemand.map

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

/**
 * Provides the {@link ViewModelStore} used for instantiating view models scoped to the provided
 * back stack entry.
 */
class NavGraphViewModelStoreProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> ViewModelStore {

    /**
     * Reading the lazy value resolves the back stack entry on first use, so this must not run
     * before the nav graph exists.
     */
    override fun invoke(): ViewModelStore {
        return backStackEntryDelegate.value.viewModelStore
    }
}
