// Stand-in for the account endpoints of the app's backend (part of MitavikBackend, which routes to
// it): the email-verification service (magic link / forgot password login token, sending a
// verification code, checking it). Answers are computed from MitavikBackend's accounts: a login
// token is issued only for a known email or mobile number, a verification code is a fresh random
// six-digit code kept per user (the "mailbox" a test reads through [sentVerificationCodes]), and
// a matching code marks the account's email verified. Also the profile (`GET/PUT account/profile`:
// mobile, email (refused when another account holds it), password change checked against the current password) and the business account
// (`GET account/isbusiness`, `POST membershipType/updateToBusinessAccount`), for the signed-in user.
// Creating a password (`POST /parkmobileapi/message/changepassword`) takes an issued login token, used once.
// A sent magic link carries a fresh login token (the "mailbox" is [sentMagicLinkTokens]), exchanged once for an SSO
// session together with the device token that asked for it (MitavikBackend's login_token_exchange grant).
package standin.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap

class AccountBackend(private val accounts: Map<Int, MitavikBackend.Account>) {

    private val gson = Gson()
    private val random = SecureRandom()

    /** The last verification code sent to each user id (what the user would find in the email). */
    val sentVerificationCodes = ConcurrentHashMap<Int, String>()

    /** The login tokens (device tokens) issued for magic links, by email or mobile number. */
    val issuedLoginTokens = ConcurrentHashMap<String, String>()

    /** The login token in the last magic link sent to each email or mobile number (what the user finds in the mail). */
    val sentMagicLinkTokens = ConcurrentHashMap<String, String>()

    /** The user ids upgraded to a business account. */
    val businessAccounts: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    fun serves(method: String, path: String): Boolean = path.removePrefix("/lotpayapi").let {
        (method == "POST" && it.startsWith("/emailverification/")) || it == "/account/profile" ||
            it == "/account/isbusiness" || it == "/membershipType/updateToBusinessAccount" ||
            (method == "POST" && it == "/parkmobileapi/message/changepassword")
    }

    /** The status code and body for a request this serves; [userId] is the signed-in user, if any. */
    fun answer(method: String, path: String, body: String, userId: Int?): Pair<Int, Any> {
        val json = gson.fromJson(body.ifBlank { "{}" }, JsonObject::class.java) ?: JsonObject()
        return when (path.removePrefix("/lotpayapi")) {
            "/emailverification/email/sendLoginToken" -> sendLoginToken(json)
            "/emailverification/email/sendVerify" -> sendVerify(userId)
            "/emailverification/verificationCode/verify" -> verify(userId, json.get("verification_code")?.asString.orEmpty())
            "/account/profile" -> profile(method, userId, json)
            "/parkmobileapi/message/changepassword" -> createPassword(json.get("Token")?.asString, json.get("NewPassword")?.asString.orEmpty())
            "/account/isbusiness" -> userId?.let { 200 to mapOf("result" to (it in businessAccounts)) } ?: unauthorized()
            "/membershipType/updateToBusinessAccount" -> when {
                userId == null || accounts[userId] == null -> unauthorized()
                !businessAccounts.add(userId) -> 409 to error("PM-409", "The account is already a business account")
                else -> 200 to emptyMap<String, Any>()
            }
            else -> 404 to error("PM-404", "No route for $method $path")
        }
    }

    private fun sendLoginToken(json: JsonObject): Pair<Int, Any> {
        val email = json.get("email_address")?.asString
        val mobile = json.get("mobile_number")?.asString
        val account = accounts.values.firstOrNull {
            (email != null && it.email.equals(email.trim(), ignoreCase = true)) || (mobile != null && it.mobile == mobile.trim())
        } ?: return 404 to error("PM-404", "No account for ${email ?: mobile}")
        if (account.suspended) return 403 to error("EV-109", "This account is suspended")
        val token = (1..24).map { "0123456789abcdef"[random.nextInt(16)] }.joinToString("")
        issuedLoginTokens[email ?: mobile!!] = token
        sentMagicLinkTokens[email ?: mobile!!] = (1..32).map { "0123456789abcdef"[random.nextInt(16)] }.joinToString("")
        return 200 to mapOf("device_token" to token)
    }

    /** The account of a sent magic link's [loginToken], if [deviceToken] is the one issued with it; the link is used up. */
    fun exchangeLoginToken(loginToken: String, deviceToken: String): MitavikBackend.Account? {
        val sent = sentMagicLinkTokens.entries.firstOrNull { it.value == loginToken && issuedLoginTokens[it.key] == deviceToken } ?: return null
        sentMagicLinkTokens.remove(sent.key)
        return accounts.values.firstOrNull { it.email.equals(sent.key, ignoreCase = true) || it.mobile == sent.key }
    }

    private fun sendVerify(userId: Int?): Pair<Int, Any> {
        val account = userId?.let { accounts[it] } ?: return 401 to error("PM-401", "Unauthorized")
        sentVerificationCodes[account.userId] = String.format("%06d", random.nextInt(1_000_000))
        return 200 to emptyMap<String, Any>()
    }

    private fun verify(userId: Int?, code: String): Pair<Int, Any> {
        val account = userId?.let { accounts[it] } ?: return 401 to error("PM-401", "Unauthorized")
        val sent = sentVerificationCodes[account.userId] ?: return 400 to error("EV-105", "No verification code was sent")
        if (sent != code) return 400 to error("EV-104", "The verification code is not valid")
        sentVerificationCodes.remove(account.userId)
        account.emailVerified = true
        return 200 to emptyMap<String, Any>()
    }

    private fun profile(method: String, userId: Int?, json: JsonObject): Pair<Int, Any> {
        val account = userId?.let { accounts[it] } ?: return unauthorized()
        if (method == "PUT") {
            val newPassword = json.get("newPassword")?.asString
            if (newPassword != null) {
                if (json.get("currentPassword")?.asString != account.password) return 400 to error("PM-400", "The current password is not correct")
                account.password = newPassword
            }
            json.get("mobile")?.asString?.let { account.mobile = it }
            json.get("email")?.asString?.let { email ->
                // an email is one account's sign-in: one held by another account is refused
                if (accounts.values.any { it.userId != account.userId && it.email.equals(email, ignoreCase = true) }) {
                    return 409 to error("PM-409", "Email address already used by another account")
                }
                account.email = email; account.emailVerified = false
            }
        }
        return 200 to mapOf("mobile" to account.mobile, "email" to account.email)
    }

    private fun createPassword(token: String?, newPassword: String): Pair<Int, Any> {
        val login = issuedLoginTokens.entries.firstOrNull { it.value == token } ?: return 400 to error("PM-400", "The link is not valid")
        val account = accounts.values.firstOrNull { it.email.equals(login.key, ignoreCase = true) || it.mobile == login.key }
            ?: return 400 to error("PM-400", "The link is not valid")
        issuedLoginTokens.remove(login.key)
        account.password = newPassword
        return 200 to emptyMap<String, Any>()
    }

    private fun unauthorized() = 401 to error("PM-401", "Unauthorized")

    private fun error(code: String, message: String) = mapOf("code" to code, "message" to message)
}
