/*
 * Builds the email-verification deep link from an email and two values.
 */
package app.deeplink

import android.net.Uri
import java.net.URLEncoder

object EmailVerificationLinks {
  fun emailVerification(email: String, missingVehicleOrPayment: Int, existingAccount: Boolean = false): Uri {
    // Only the email is form-encoded; the Int and Boolean print as plain text.
    return Uri.parse("app://emailverification.example?email=${URLEncoder.encode(email, "utf-8")}&missingVehicleOrPayment=$missingVehicleOrPayment&existingAccount=$existingAccount")
  }
}
