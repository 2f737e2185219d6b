/*
 * Lazily creates one instance from the first argument, using double-checked locking on a volatile
 * field.
 */
package com.sylatix.sonic.utils

open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null
    fun getInstance(arg: A): T {
        val existing = instance
        if (existing != null) {
            return existing
        }

        return synchronized(this) {
            val lockedInstance = instance
            if (lockedInstance != null) {
                lockedInstance
            } else {
                // The creator is cleared after first use, so arguments passed on later calls are
                // ignored.
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }
    }
}
