package co.lorbemex.android.modulemanager.entrypoints.call

/**
 * Why a call transport failed, as mapped from the VoIP provider's error codes.
 */
enum class FailureReason {
    GENERIC_FAILURE,
    CONNECTION_FAILURE,
    TRANSPORT_FAILURE,
    UNKNOWN_FAILURE
}
