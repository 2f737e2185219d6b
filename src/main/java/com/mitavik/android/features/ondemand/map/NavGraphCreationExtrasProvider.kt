package com.mitavik.android.features.ondemand.map

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

/**
 * Provides the {@link CreationExtras} used when instantiating view models scoped to the provided
 * back stack entry. If no creationExtras are provided explicitly those of the back stack entry
 * are used.
 */
class NavGraphCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> CreationExtras {

    /**
     * An explicit producer wins outright; the entry's default extras are used only when no
     * producer was supplied.
     */
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
    }
}
