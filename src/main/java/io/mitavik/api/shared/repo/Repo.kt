/*
 * Declares what a repository must supply to the network helpers: a dispatcher for flows, a Gson
 * for parsing error bodies and a connectivity check, plus shared error constants.
 */
package io.mitavik.api.shared.repo

import com.google.gson.Gson
import io.mitavik.utils.loading.Error
import kotlin.coroutines.CoroutineContext

interface Repo {
    val dispatcher: CoroutineContext
    val gson: Gson
    val connectivityStatus: ConnectivityStatus

    companion object {
        val UnAuthorizedUserError = Error("PM-401", "Unauthorized")
        val NoNetworkFoundError = Error("PM-503", "Network Currently Unavailable")
        val NetworkTimeOutError = Error("PM-408", "Network Request Timed Out")
        val DefaultAPIError = Error("PM-0", "Unknown Error")

        fun generateDefaultErrorWithCustomMessage(message: String?): Error {
            // A null message returns DefaultAPIError itself; otherwise a new Error pairs PM-0 with
            // the given message.
            return message?.let { Error("PM-0", it) } ?: DefaultAPIError
        }
    }
}
