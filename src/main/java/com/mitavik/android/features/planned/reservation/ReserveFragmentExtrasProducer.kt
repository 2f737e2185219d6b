package com.mitavik.android.features.planned.reservation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Provides [CreationExtras] for [ReserveFragment] ViewModel initialization,
 * falling back to the default extras of the owning store.
 */
class ReserveFragmentExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
    ) : () -> CreationExtras {
    /**
     * An explicit producer always wins; the owner is resolved lazily, only when no producer was
     * given.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: (
        ownerDelegate.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                // Owners without a default factory contribute no extras rather than failing.
                CreationExtras.Empty
            }
        }
        )
}
