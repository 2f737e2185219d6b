package co.lorbemex.android

/**
 * The backend refused the SDK's authentication (an error status on auth/token).
 */
class ErrorResponse(message: String?) : SdkException(message, null)
