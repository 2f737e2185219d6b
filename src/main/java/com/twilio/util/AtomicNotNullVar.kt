/*
 * Property delegate keeping a non-null value in an atomic reference, so writes from one thread are
 * seen by reads on others.
 */
package com.twilio.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.atomicfu.atomic

internal class AtomicNotNullVar<T : Any> : ReadWriteProperty<Any?, T> {
    private var value: T? by atomic<T?>(null)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // Reading before the first write throws IllegalStateException naming the property.
        return checkNotNull(value) { "Property ${property.name} should be initialized before get." }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
