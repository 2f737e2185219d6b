// Stand-in for Twilio's com.twilio.util expirable delegate (Twilio Conversations Android SDK, not served): a
// nullable property that forgets what was written into it once the time to live has passed, the timer running in
// the given scope. Used by the copied content client's template cache.
package com.twilio.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlin.time.Duration

fun <T> Delegates.expirableValue(coroutineScope: CoroutineScope, ttl: Duration): ReadWriteProperty<Any?, T?> =
    ExpirableVar(coroutineScope, ttl)

private class ExpirableVar<T>(private val coroutineScope: CoroutineScope, private val ttl: Duration) :
    ReadWriteProperty<Any?, T?> {
    @Volatile
    private var value: T? = null
    private var expiry: Job? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = value

    @Synchronized
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        this.value = value
        expiry?.cancel()
        expiry = if (value == null) null else coroutineScope.launch {
            delay(ttl)
            this@ExpirableVar.value = null
        }
    }
}
