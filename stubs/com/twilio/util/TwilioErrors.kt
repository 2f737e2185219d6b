// Stand-in for the error helpers of Twilio's com.twilio.util (Twilio Conversations Android SDK, not served by any
// registry reachable here): ErrorReason, TwilioException and the Result/Throwable conversions the copied content
// client (com/twilio/conversations/content) calls. A reason becomes the ErrorInfo's message; an HTTP failure keeps
// its status code as the ErrorInfo's code.
package com.twilio.util

enum class ErrorReason(val description: String) {
    CommandRecoverableError("Command failed, can be retried"),
    CommandPermanentError("Command failed"),
    CannotParse("Cannot parse the response"),
    ContentTemplatesFetchError("Cannot fetch content templates"),
}

class TwilioException(val errorInfo: ErrorInfo) : Exception(errorInfo.message)

/** This throwable as a TwilioException: one stays as it is, any other is wrapped with [reason]. */
fun Throwable.toTwilioException(reason: ErrorReason): TwilioException =
    this as? TwilioException ?: TwilioException(ErrorInfo(0, "${reason.description}: $message"))

/** The value of a success; a failure is thrown as a TwilioException of [reason]. */
fun <T> Result<T>.getOrThrowTwilioException(reason: ErrorReason): T =
    getOrElse { throw it.toTwilioException(reason) }
