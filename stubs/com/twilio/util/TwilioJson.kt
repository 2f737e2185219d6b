// Stand-in for the shared Json instance of Twilio's com.twilio.util (Twilio Conversations Android SDK, not served):
// lenient about fields the client does not know, so newer server answers still decode.
package com.twilio.util

import kotlinx.serialization.json.Json

val json: Json = Json {
    ignoreUnknownKeys = true
    isLenient = true
}

/** The logger of whatever class (or scope) asks, as the SDK's own TwilioLogger.kt names it. */
val Any.logger: TwilioLogger
    get() = getLogger()
