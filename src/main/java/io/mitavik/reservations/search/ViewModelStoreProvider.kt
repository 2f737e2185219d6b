/*
 * Returns the view model store of a lazily resolved owner; the first call forces the Lazy, and
 * later calls reuse that owner.
 */
package io.mitavik.reservations.search

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
