package app.deeplink

import android.net.Uri

object LoginLinks {
    /**
     * Arguments are interpolated as given; a null becomes the text null and isPhoneNumber defaults
     * to false.
     */
    fun checkEmail(
        email:String? = null,
        title:String? = null,
        isPhoneNumber:Boolean = false,
        loginFlow:String? = null,
        loginMethod:String? = null
    ): Uri = Uri.parse("app://login.example/checkemail?email=$email&title=$title&isPhoneNumber=$isPhoneNumber&loginFlow=$loginFlow&loginMethod=$loginMethod")
    /**
     * error must be passed but may be null, which writes error=null.
     */
    fun forgotPassword(error:String?): Uri = Uri.parse("app://login.example/forgotpassword?error=$error")
}
