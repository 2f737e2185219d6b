/*
 * Builds an HTTP Basic Authorization header value by Base64-encoding email:password without line
 * wraps.
 */
package app.api

import android.util.Base64
import okhttp3.OkHttp

fun OkHttp.basicAuthorization(emailAddress: String, password: String): String {
    val base64Credentials = Base64.encodeToString("$emailAddress:$password".toByteArray(), Base64.NO_WRAP)
    return "Basic $base64Credentials"
}
