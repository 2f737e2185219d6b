package io.mitavik.ondemand.creation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Resolves the owner only when invoked, so the store is read after the lazy owner is first needed,
 * not at construction.
 */
class ViewModelStoreLambda(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {

    // No side effects here, just pure accessor logic.
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
