/*
 * Delivers an event to each handler registered under its EventDefinition, walking the Handler
 * nodes of a list kept per definition in an AtomicMap.
 */
package app.events

import app.cache.AtomicMap
import app.collections.HandlerList
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.internal.LockFreeLinkedListNode

internal class EventBus {

    private val handlers = AtomicMap<EventDefinition<*>, HandlerList>()

    fun <T> raise(
        definition: EventDefinition<T>,
        event: T,
    ) {
        // No list for this definition means no handlers, so raising is a no-op.
        val list = handlers[definition] ?: return
        var lastError: Throwable? = null
        var next = list.j() as LockFreeLinkedListNode
        // The list object itself ends the walk, and nodes that are not Handler are skipped.
        while (next != list) {
            if (next is Handler) {
                try {
                    @Suppress("UNCHECKED_CAST")
                    val on = next.handler as ((T) -> Unit)
                    on.invoke(event)
                } catch (t: Throwable) {
                    // A failing handler does not stop the rest: the first error is kept, later
                    // ones are attached to it as suppressed, and it is rethrown after the walk.
                    if (lastError != null) {
                        lastError.addSuppressed(t)
                    } else {
                        lastError = t
                    }
                }
            }
            next = next.k()
        }
        if (lastError != null) throw lastError
    }

    private class Handler(val handler: Function1<*, Unit>) : LockFreeLinkedListNode(), DisposableHandle {
        override fun dispose() {
            q()
        }
    }
}
