package app.deeplink

import android.net.Uri

object AuthLinks {

  fun authSelection(): Uri =
    Uri.parse("app://entry.example/auth/selection")

  /**
   * Values go in unencoded, and a null argument appears as the literal text null.
   */
  fun accountCreate(email: String? = null, password: String? = null): Uri =
    Uri.parse("app://entry.example/auth/account/create?email=$email&password=$password")

  fun login(email: String? = null, password: String? = null): Uri =
    Uri.parse("app://entry.example/auth/login?email=$email&password=$password")
}
