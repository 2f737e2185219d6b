/*
 * Supplies creation extras for a navigation graph scope, using the caller's producer when it
 * yields a value.
 */
package io.mitavik.ondemand.creation

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class NavGraphCreationExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntry: Lazy<NavBackStackEntry>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        extrasProducer?.invoke()?.let { return it }
        // Otherwise the back stack entry's default extras apply.
        val entryValue = backStackEntry.value
        return entryValue.defaultViewModelCreationExtras
    }
}
