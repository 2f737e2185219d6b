/*
 * Contract for a null-tolerant email check, implemented by ContactValidator.
 */
package app.auth3

interface EmailValidator {
    fun isValidEmail(email: String?): Boolean
}
