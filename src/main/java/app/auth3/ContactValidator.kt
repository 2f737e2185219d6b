/*
 * Checks whether a nullable string looks like an email address or a phone number, returning false
 * for null.
 */
package app.auth3

import android.util.Patterns
import androidx.core.util.PatternsCompat

object ContactValidator: EmailValidator {
    override fun isValidEmail(target: String?): Boolean {
        if (target == null) {
            return false
        }else{
            // matches() rather than find(), so the whole input must fit the pattern, not just part
            // of it.
            return PatternsCompat.EMAIL_ADDRESS.matcher(target).matches()
        }
    }
    fun isValidPhone(target: String?): Boolean {
        if (target == null) {
            return false
        }else{
            return Patterns.PHONE.matcher(target).matches()
        }
    }
}
