/*
 * Holds per-rule password results; every flag defaults to false until PasswordValidator sets it.
 */
package app.auth3

data class VerifiedPasswordState(
    val isHasSpecialCharacters: Boolean=false,
    val isHasCorrectLength: Boolean=false,
    val isHasLowerCase: Boolean=false,
    val isHasUpperCase: Boolean=false,
    val isHasDigits: Boolean=false,
    val matchesAll: Boolean=false,
){
}
