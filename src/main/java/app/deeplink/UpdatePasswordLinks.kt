package app.deeplink

import android.net.Uri

object UpdatePasswordLinks {
    /**
     * A null token is written as token=null; the value is URI-encoded.
     */
    fun updatePassword(token: String?): Uri {
        return Uri.parse("app://account.example/updatepassword?token=${Uri.encode(token)}")
    }
}
