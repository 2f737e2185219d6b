package co.lorbemex.android.data.model

import androidx.annotation.Keep
import co.lorbemex.android.commons.libs.uson.SerializedName

/**
 * The alternatives offered for a call that waits too long (`calls/{call_id}/deflections`): which
 * channels are open and the phone number to call instead. A missing flag counts as off.
 */
class CallDeflection @Keep constructor(
    @SerializedName("email_enabled") val isEmailEnabled: Boolean? = null,
    @SerializedName("phone_enabled") val isPhoneEnabled: Boolean? = null,
    @SerializedName("voicemail_enabled") val isVoicemailEnabled: Boolean? = null,
    @SerializedName("scheduled_call_enabled") val isScheduledCallEnabled: Boolean? = null,
    @SerializedName("phone_number") val phoneNumber: String? = null
) {
    fun hasEnabledChannel(): Boolean =
        isEmailEnabled == true || isPhoneEnabled == true || isVoicemailEnabled == true || isScheduledCallEnabled == true
}
