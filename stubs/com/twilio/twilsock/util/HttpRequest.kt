// Stand-in for Twilsock's HttpRequest (com.twilio.twilsock.util, inside the Twilio Conversations Android SDK, which
// no registry reachable here serves): a request a Twilsock sends for a command.
package com.twilio.twilsock.util

import io.ktor.http.Url
import kotlin.time.Duration

data class HttpRequest(
    val url: Url,
    val method: String = "GET",
    val timeout: Duration,
    val headers: Map<String, String> = emptyMap(),
    val payload: String = "",
)

/** The answer to an [HttpRequest]: its status and body text. */
data class HttpResponse(
    val statusCode: Int,
    val status: String,
    val payload: String,
)
