/*
 * Receiver of feature events; consume may be called on any thread.
 */
package sdk.core.api

import androidx.annotation.AnyThread

interface EventConsumer {
    @AnyThread
    fun consume(event: Any)
}
