/*
 * Forwards to AuthLinks, leaving email and password at their null defaults.
 */
package app.deeplink

import android.net.Uri

object EntryLinks {
  fun authSelection(): Uri = AuthLinks.authSelection()
  fun accountCreate(): Uri = AuthLinks.accountCreate()
  fun login(): Uri = AuthLinks.login()
}
