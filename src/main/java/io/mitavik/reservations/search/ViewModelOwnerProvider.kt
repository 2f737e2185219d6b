/*
 * Adapts an owner-producing lambda to a function type, calling the producer afresh on each
 * invocation.
 */
package io.mitavik.reservations.search

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelOwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
