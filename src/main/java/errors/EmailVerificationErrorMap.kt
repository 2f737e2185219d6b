/*
 * Maps email verification error codes to string resource ids for the error body only; the header
 * and button maps are empty.
 */
package errors

import io.mitavik.emailverification.screen.EmailVerificationScreenErrorMap
import io.mitavik.forgotpassword.StringRes2

class EmailVerificationErrorMap : EmailVerificationScreenErrorMap() {

    override val errorHeader: Map<String, Int>
        get() = emptyMap()

    /**
     * Adds these codes to the parent's body map; for a code in both, the entry listed here wins,
     * as map plus keeps the right-hand value.
     */
    override val errorBody: Map<String, Int>
        get() = super.errorBody + mapOf(
            "SSO-102" to StringRes2.sso102Body,
            "PM-404" to StringRes2.pm404Body,
            "EV-103" to StringRes2.ev103Body,
            "EV-109" to StringRes2.ev109Body,
            "EV-111" to StringRes2.ev111Body,
            "SSO-104" to StringRes2.sso104Body
        )
    override val errorButtonPositive: Map<String, Int>
        get() = emptyMap()

    override val errorButtonNegative: Map<String, Int>
        get() = emptyMap()
}
