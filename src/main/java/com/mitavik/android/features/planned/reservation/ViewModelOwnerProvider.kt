/*
 * Delegates to the wrapped owner producer, calling it again on every invocation instead of caching
 * its result.
 */
package com.mitavik.android.features.planned.reservation

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelOwnerProvider(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
