/*
 * Calls the given producer on every invoke, so the owner is resolved lazily and never stored.
 */
package io.mitavik.ondemand.creation

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke()
}
