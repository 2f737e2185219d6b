/*
 * Pairs a string resource id for a rule's text with a predicate that tells whether a password
 * meets that rule.
 */
package app.password

data class PasswordCriteria(
    val description: Int,
    val validation: (s: String) -> Boolean,
)
