/*
 * Builds the fixed deep link for the account settings screen.
 */
package app.deeplink

import android.net.Uri

object AccountSettingsLinks {
  fun accountSettings(): Uri {
    return Uri.parse("app://settings.account.example")
  }
}
