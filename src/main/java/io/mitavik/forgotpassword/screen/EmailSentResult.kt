/*
 * Outcome of sending an email: sent to an address, or dismissed.
 */
package io.mitavik.forgotpassword.screen

sealed class EmailSentResult {
    data class EmailSent(val email: String) : EmailSentResult()
    object EmailSentDismissed : EmailSentResult()
}
