package co.lorbemex.android

/**
 * Why a call ended, as sent in a call's fail_reason (key) and read back from it. VoIP provider
 * failures carry codes from 41001 up, which the host's error callbacks get.
 */
enum class CallEndReason(val code: Int, val key: String) {
    EndUserCanceled(1, "end_user_canceled"),
    EndUserRejected(2, "end_user_rejected"),
    EndUserAbandoned(3, "end_user_abandoned"),
    EndUserPhoneDenied(4, "end_user_phone_denied"),
    VoipTwilioError(41001, "voip_twilio_error"),
    VoipNexmoError(42001, "voip_nexmo_error");

    companion object {
        @JvmStatic
        fun fromKey(key: String?): CallEndReason? = values().firstOrNull { it.key == key }

        /**
         * A fail reason is either a key or a numeric code.
         */
        @JvmStatic
        fun fromValue(value: String?): CallEndReason? =
            fromKey(value) ?: value?.toIntOrNull()?.let { code -> values().firstOrNull { it.code == code } }
    }
}
