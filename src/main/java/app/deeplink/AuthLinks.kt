package app.deeplink

import android.net.Uri

object AuthLinks {

  fun authSelection(): Uri =
    Uri.parse("app://entry.example/auth/selection")

  /**
   * Values are percent-encoded, and a null argument appears as the literal text null.
   */
  fun accountCreate(email: String? = null, password: String? = null): Uri =
    Uri.parse("app://entry.example/auth/account/create?email=${Uri.encode(email)}&password=${Uri.encode(password)}")

  fun login(email: String? = null, password: String? = null): Uri =
    Uri.parse("app://entry.example/auth/login?email=${Uri.encode(email)}&password=${Uri.encode(password)}")
}
