package com.twilio.conversations.content

import io.ktor.http.HttpStatusCode

// GetContentTemplatesCommand was copied from a shrunk build of the Twilio SDK and calls ktor's HttpStatusCode by
// shrunk names. They are joined here to ktor's own members (ktor-http is served): `a` looks a status up by its
// value; B, g and v are the statuses the command accepts ("Correct codes"), P, l, c and U the ones it marks
// recoverable. Which code each letter was is not known; taken as the success codes 200/201/202 and the
// retry-later codes 408/429/503/504.
internal fun HttpStatusCode.Companion.a(value: Int): HttpStatusCode = fromValue(value)
internal val HttpStatusCode.Companion.B: HttpStatusCode get() = OK
internal val HttpStatusCode.Companion.g: HttpStatusCode get() = Created
internal val HttpStatusCode.Companion.v: HttpStatusCode get() = Accepted
internal val HttpStatusCode.Companion.P: HttpStatusCode get() = RequestTimeout
internal val HttpStatusCode.Companion.l: HttpStatusCode get() = TooManyRequests
internal val HttpStatusCode.Companion.c: HttpStatusCode get() = ServiceUnavailable
internal val HttpStatusCode.Companion.U: HttpStatusCode get() = GatewayTimeout
