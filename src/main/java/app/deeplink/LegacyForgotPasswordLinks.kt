/*
 * Builds the fixed deep link for the legacy forgot-password screen.
 */
package app.deeplink

import android.net.Uri

object LegacyForgotPasswordLinks {
    fun legacyForgotPassword(): Uri {
        return Uri.parse("app://login.example/legacyforgotpassword")
    }
}
