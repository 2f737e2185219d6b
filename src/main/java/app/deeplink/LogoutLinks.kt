/*
 * Builds the fixed logout deep link on the account host.
 */
package app.deeplink

import android.net.Uri

object LogoutLinks {
    fun logout(): Uri {
        return Uri.parse("app://account.example/logout")
    }
}
