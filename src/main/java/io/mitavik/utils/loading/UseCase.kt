/*
 * Base for producers that push LoadingResult updates into a channel from a coroutine job. The
 * channel and job both start null and are assigned outside these methods.
 */
package io.mitavik.utils.loading

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay

open class UseCase<T>(protected val dispatcher: CoroutineDispatcher) {

    /**
     * A SupervisorJob keeps one failing child from cancelling the whole scope.
     */
    protected val scope = CoroutineScope(SupervisorJob())
    protected var channel: Channel<LoadingResult<T>>? = null
    var job: Job? = null

    private suspend fun joinJob() {
        job?.cancelAndJoin()
    }

    suspend fun cancelChannel() {
        if (channel == null) return
        if (channel!!.isClosedForSend) return
        // The job is cancelled and awaited before the channel closes, so it cannot be mid-send
        // when the close happens.
        joinJob()
        channel?.close()
    }

    protected suspend fun sendUpdate(update: LoadingResult<T>) {
        // short pause before every update
        delay(5L)
        if (channel == null) return
        if (channel!!.isClosedForSend) return
        channel?.send(update)
    }

}
