// Stand-in for the app backend's support-token endpoint (part of MitavikBackend, which routes to it):
// `POST jwtgenerator/token/generate` (ParkViewModel.getUjetJwt through UserRepo's JWTGeneratorApi) issues
// the end-user JWT the support SDK signs in with. It is computed for the signed-in user (identifier =
// user id, email = the account's email, name = the "name" claim of the request body) and signed HS256
// with the shared secret of the support backend stand-in's seed (stubs/standin/support/
// support-backend.json: endUserJwtSecret, issuer companyKey), so SupportBackend's auth/token accepts it.
// Answers the app's JWTGeneratorResponseWT ({access_token}); not signed in gets 401.
package standin.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class SupportJwtBackend(
    private val accounts: Map<Int, MitavikBackend.Account>,
    supportSeedFile: File = File("stubs/standin/support/support-backend.json"),
) {

    private val gson = Gson()
    private val supportSeed: JsonObject = gson.fromJson(supportSeedFile.readText(), JsonObject::class.java)
    private val companyKey: String = supportSeed.get("companyKey").asString
    private val secret: ByteArray = supportSeed.get("endUserJwtSecret").asString.toByteArray()

    /** Lifetime of the tokens issued (seconds). */
    @Volatile var ttlSeconds: Long = 600

    fun serves(method: String, path: String): Boolean =
        method == "POST" && path.removePrefix("/lotpayapi") == "/jwtgenerator/token/generate"

    /** The status code and body for a request this serves; [userId] is the signed-in user, if any. */
    fun answer(body: String, userId: Int?): Pair<Int, Any> {
        val account = userId?.let { accounts[it] }
            ?: return 401 to mapOf("code" to "PM-401", "message" to "Unauthorized")
        val request = gson.fromJson(body.ifBlank { "{}" }, JsonObject::class.java) ?: JsonObject()
        val now = System.currentTimeMillis() / 1000
        val claims = JsonObject().apply {
            addProperty("iss", companyKey)
            addProperty("identifier", account.userId.toString())
            request.get("name")?.asString?.let { addProperty("name", it) }
            addProperty("email", account.email)
            addProperty("iat", now)
            addProperty("exp", now + ttlSeconds)
        }
        return 200 to mapOf("access_token" to sign(claims))
    }

    private fun sign(claims: JsonObject): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val header = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val payload = enc.encodeToString(claims.toString().toByteArray())
        val mac = Mac.getInstance("HmacSHA256").run {
            init(SecretKeySpec(secret, "HmacSHA256"))
            doFinal("$header.$payload".toByteArray())
        }
        return "$header.$payload.${enc.encodeToString(mac)}"
    }
}
