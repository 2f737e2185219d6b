/*
 * Builds the phone-update link, inserting the number as given; a null reads as null.
 */
package app.deeplink

import android.net.Uri

object UpdatePhoneNumberLinks {
    fun updatePhoneNumber(phoneNumber: String?): Uri {
        return Uri.parse("app://account.example/updatephonenumber?phone_number=$phoneNumber")
    }
}
