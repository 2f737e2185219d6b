/*
 * Fetches one page of content templates over Twilsock. It builds the URL with PageSize and an
 * optional PageToken, sends it with the configured HTTP timeout, checks the status code and
 * decodes the body into ContentTemplatesResponse. Failures surface as TwilioException. Timeouts
 * and throttling are marked recoverable, every other non-success status is marked permanent, and
 * unreadable bodies are marked CannotParse.
 */
package com.twilio.conversations.content

import com.twilio.twilsock.client.Twilsock
import com.twilio.twilsock.commands.BaseCommand
import com.twilio.twilsock.commands.CommandsConfig
import com.twilio.twilsock.util.HttpRequest
import com.twilio.util.ErrorReason
import com.twilio.util.TwilioException
import com.twilio.util.getOrThrowTwilioException
import com.twilio.util.json
import io.ktor.http.HttpStatusCode
import io.ktor.http.URLBuilder
import kotlinx.coroutines.CoroutineScope

internal class GetContentTemplatesCommand(
        private val coroutineScope: CoroutineScope,
        private val config: CommandsConfig,
        private val contentTemplatesUrl: String,
        private val pageSize: Int,
        private val pageToken: String? = null
) : BaseCommand<ContentTemplatesResponse>(coroutineScope, config) {

    override suspend fun makeRequest(twilsock: Twilsock): ContentTemplatesResponse {
        // Build the request URL with paging parameters
        val urlBuilder = URLBuilder(contentTemplatesUrl)
        urlBuilder.parameters.append("PageSize", pageSize.toString())
        // PageToken is appended only when one was supplied, so a null token yields a URL carrying
        // PageSize alone.
        pageToken?.let { urlBuilder.parameters.append("PageToken", pageToken) }

        val httpResponse = twilsock.sendRequest(
            HttpRequest(
                url = urlBuilder.build(),
                timeout = config.httpTimeout
            )
        )

        // Codes that Ktor does not know still map to a status object, and these fall into the
        // permanent-error branch.
        when (HttpStatusCode.fromValue(httpResponse.statusCode)) {
            HttpStatusCode.OK, HttpStatusCode.Created, HttpStatusCode.Accepted -> {
                // Correct codes
            }
            HttpStatusCode.RequestTimeout, HttpStatusCode.TooManyRequests, HttpStatusCode.ServiceUnavailable, HttpStatusCode.GatewayTimeout -> {
                // Recoverable errors
                throw TwilioException(parseError(httpResponse, ErrorReason.CommandRecoverableError))
            }
            else -> {
                // Any other status is a permanent error
                throw TwilioException(parseError(httpResponse, ErrorReason.CommandPermanentError))
            }
        }

        // Decoding runs only after a success status. Any exception from malformed JSON or a
        // missing field is passed to getOrThrowTwilioException with CannotParse.
        return runCatching {
            json.decodeFromString(ContentTemplatesResponse.serializer(), httpResponse.payload)
        }.getOrThrowTwilioException(ErrorReason.CannotParse)
    }
}
