package com.twilio.util

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

/**
 * Thread-safe counterpart of Delegates.notNull.
 */
fun <T : Any> Delegates.atomicNotNull(): ReadWriteProperty<Any?, T> = AtomicNotNullVar()
