package co.lorbemex.android.data.model

import android.os.Parcel
import android.os.Parcelable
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
) : Parcelable {
    fun hasEnabledChannel(): Boolean =
        isEmailEnabled == true || isPhoneEnabled == true || isVoicemailEnabled == true || isScheduledCallEnabled == true

    // Passed to the deflection dialog as an argument; fields in declaration order.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(isEmailEnabled)
        dest.writeValue(isPhoneEnabled)
        dest.writeValue(isVoicemailEnabled)
        dest.writeValue(isScheduledCallEnabled)
        dest.writeString(phoneNumber)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CallDeflection> = object : Parcelable.Creator<CallDeflection> {
            override fun createFromParcel(source: Parcel): CallDeflection {
                val loader = Boolean::class.java.classLoader
                return CallDeflection(
                    source.readValue(loader) as Boolean?, source.readValue(loader) as Boolean?,
                    source.readValue(loader) as Boolean?, source.readValue(loader) as Boolean?,
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<CallDeflection?> = arrayOfNulls(size)
        }
    }
}
