/*
 * A single-method callback whose accept must be called from a coroutine.
 */
package app.analytics

interface SuspendConsumer<T> {
    suspend fun accept(value: T)
}
