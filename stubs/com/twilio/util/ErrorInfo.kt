// Stand-in for Twilio's com.twilio.util.ErrorInfo (Twilio Conversations Android SDK, not served by any registry
// reachable here): the error a failed Conversations call reports. Only the members the support SDK reads.
package com.twilio.util

class ErrorInfo(val code: Int, val message: String) {
    override fun toString(): String = "ErrorInfo(code=$code, message=$message)"
}
