/*
 * Checks a password against length, character-class and allowed-character rules, reporting each
 * rule separately plus an overall result in a VerifiedPasswordState.
 */
package app.auth3

import kotlin.jvm.JvmStatic

object PasswordValidator {
    @JvmStatic
    fun checkPassword(pwd: String): VerifiedPasswordState {
        val atleastOneSpecialChar: String = ".*([!@#$%^&]).*+"
        val minLength = 8
        val maxLength = 25
        val atleastOneLowerCase: String = ".*([a-z]).*+"
        val atleastOneUpperCase: String = ".*([A-Z]).*+"
        val atleastOneDigit: String = ".*([0-9]).*"
        // Every character must be a letter, a digit or one of the seven listed symbols, so a space
        // or any other symbol makes this false.
        val noWhiteSpaceAtAll: String ="^[a-zA-Z0-9!@#$%^&]+\$"

        val specialCharactersPwdCheck: Boolean =
            Regex(atleastOneSpecialChar).matches(pwd)

        // Inclusive range: lengths of 8 and 25 both pass.
        val correctLengthPwdCheck: Boolean =pwd.length in minLength..maxLength
        val lowerCasePwdCheck: Boolean =Regex(atleastOneLowerCase).matches(pwd)

        val upperCasePwdCheck: Boolean =Regex(atleastOneUpperCase).matches(pwd)
        val digitCaseCheck: Boolean =Regex(atleastOneDigit).matches(pwd)
        val whiteSpaceCharCheck: Boolean =Regex(noWhiteSpaceAtAll).matches(pwd)

        val allCheck: Boolean =  specialCharactersPwdCheck&&
                correctLengthPwdCheck&&
                lowerCasePwdCheck&&
                upperCasePwdCheck&&
                digitCaseCheck&&
                whiteSpaceCharCheck

        // The special-character flag also requires the allowed-character check: "Abcdef1! " has a
        // special character, but its trailing space makes both this flag and matchesAll false.
        return VerifiedPasswordState(
            isHasSpecialCharacters = (specialCharactersPwdCheck&&whiteSpaceCharCheck),
            isHasCorrectLength = correctLengthPwdCheck,
            isHasLowerCase = lowerCasePwdCheck,
            isHasUpperCase = upperCasePwdCheck,
            isHasDigits = digitCaseCheck,
            matchesAll = allCheck
        )
    }
}
