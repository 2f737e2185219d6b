/*
 * Maps the SDK's numeric call error codes to FailureReason values; any code not listed becomes
 * UNKNOWN_FAILURE.
 */
@file:JvmName("TwilioCallTransportKt")

package co.lorbemex.android.twilio_call

import co.lorbemex.android.modulemanager.entrypoints.call.FailureReason

internal fun Int.toFailureReason() =
    when (this) {
        31005 -> FailureReason.CONNECTION_FAILURE
        31009 -> FailureReason.TRANSPORT_FAILURE
        31000, 31001, 31002, 31003 -> FailureReason.GENERIC_FAILURE
        else -> FailureReason.UNKNOWN_FAILURE
    }
