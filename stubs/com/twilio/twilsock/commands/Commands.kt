// Stand-in for Twilsock's command layer (com.twilio.twilsock.commands, inside the Twilio Conversations Android SDK,
// which no registry reachable here serves): a command makes its request through a Twilsock; the scheduler runs
// the commands posted to it, one after another, and hands back each one's result or throws its failure.
package com.twilio.twilsock.commands

import com.twilio.twilsock.client.Twilsock
import com.twilio.twilsock.util.HttpResponse
import com.twilio.util.ErrorInfo
import com.twilio.util.ErrorReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class CommandsConfig(val httpTimeout: Duration = 10.seconds)

abstract class BaseCommand<T>(coroutineScope: CoroutineScope, commandsConfig: CommandsConfig) {
    abstract suspend fun makeRequest(twilsock: Twilsock): T

    /** The error of a failed answer: its status code, and the reason with the status and body as message. */
    protected fun parseError(httpResponse: HttpResponse, reason: ErrorReason): ErrorInfo =
        ErrorInfo(httpResponse.statusCode,
            "${reason.description}: ${httpResponse.statusCode} ${httpResponse.status} ${httpResponse.payload}".trim())
}

class CommandsScheduler(val config: CommandsConfig, private val twilsock: Twilsock) {
    private val mutex = Mutex()

    suspend fun <T> post(command: BaseCommand<T>): T = mutex.withLock { command.makeRequest(twilsock) }
}
