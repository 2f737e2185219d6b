package app.deeplink

import android.net.Uri

object LoginLinks {
    /**
     * Email and title are percent-encoded, the rest interpolated as given; a null becomes the
     * text null and isPhoneNumber defaults to false.
     */
    fun checkEmail(
        email:String? = null,
        title:String? = null,
        isPhoneNumber:Boolean = false,
        loginFlow:String? = null,
        loginMethod:String? = null
    ): Uri = Uri.parse("app://login.example/checkemail?email=${Uri.encode(email)}&title=${Uri.encode(title)}&isPhoneNumber=$isPhoneNumber&loginFlow=$loginFlow&loginMethod=$loginMethod")
    /**
     * error must be passed but may be null, which writes error=null.
     */
    fun forgotPassword(error:String?): Uri = Uri.parse("app://login.example/forgotpassword?error=$error")
}
