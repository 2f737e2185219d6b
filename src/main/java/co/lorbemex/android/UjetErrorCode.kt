/*
 * Maps numeric SDK error codes to fixed English messages; both companion lookups scan every
 * constant in order, match on errorCode, and are exposed to Java as statics.
 */
package co.lorbemex.android

import kotlin.jvm.JvmStatic

enum class UjetErrorCode(val errorCode: Int, val message: String) {
    NETWORK_ERROR(1, "Network is not available."),
    AUTHENTICATION_ERROR(100, "Authentication failed."),
    AUTHENTICATION_JWT_ERROR(101, "Authentication failed by JWT."),
    VOIP_CONNECTION_ERROR(1000, "Couldn't establish the connection of VoIP."),
    VOIP_LIBRARY_NOT_FOUND(1001, "Couldn't find VoIP library. Make sure that a UJET VoIP provider module is integrated."),
    CHAT_LIBRARY_NOT_FOUND(1100, "Couldn't find Chat library. Make sure that a UJET chat provider module is integrated.");

    companion object {
        @JvmStatic
        fun hasErrorCode(errorCode: Int): Boolean {
            // Codes with no matching constant, such as 0 or 2, give false.
            return values().find { it.errorCode == errorCode } != null
        }

        @JvmStatic
        fun getErrorString(errorCode: Int): String {
            val errorType = values().find { errorType -> errorType.errorCode == errorCode }
            // An unregistered code, e.g. 42, yields "Unknown error code: 42" instead of null.
            return errorType?.message ?: "Unknown error code: $errorCode"
        }
    }
}
