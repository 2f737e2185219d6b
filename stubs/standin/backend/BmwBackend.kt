// Stand-in for the BMW ConnectedDrive part of the backend (the app's url_base_bmw host,
// /lotpaywebapi/api/ here) and BMW's sign-in page, which can't be had here. Part of
// MitavikBackend: client/password tokens, the sign-up URL with its state, the sign-in page whose
// Allow link redirects with state and code, the customer details (the seeded BMW vehicles) for a
// code handed out for that state, the login and pairing that connect the user, the status and the
// disconnect. All computed from in-memory state; nothing is sent anywhere.
package standin.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class BmwBackend(private val seed: Seed?, private val origin: () -> String) {
    class Seed(val vehicles: List<JsonObject>? = null)

    private val gson = Gson()
    private val nextId = AtomicInteger(1)
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    /** state → code handed out by the sign-in page (null until allowed). */
    private val states = ConcurrentHashMap<String, String>()
    private val authorizedStates = ConcurrentHashMap.newKeySet<String>()
    private val loggedInStates = ConcurrentHashMap.newKeySet<String>()
    private val connectedUsers = ConcurrentHashMap.newKeySet<String>()

    private val api = "/lotpaywebapi/api/"

    fun serves(path: String): Boolean = path.startsWith(api) || path == "/bmw-signin"

    /** Answers [path]: a pair of status and body (a String body is HTML, a 302's body its Location). */
    fun answer(method: String, path: String, query: String, body: String, authorization: String?): Pair<Int, Any> {
        val q = query.split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        if (path == "/bmw-signin") return signInPage(q)
        val p = path.removePrefix(api)
        if (method == "POST" && p == "auth/connect/token") {
            val token = "bmw-" + nextId.getAndIncrement() + "-" + System.nanoTime()
            tokens += token
            return Pair(200, mapOf("token_type" to "Bearer", "access_token" to token, "expires_in" to 3600))
        }
        if (authorization?.trim()?.substringAfterLast(' ') !in tokens) return Pair(401, mapOf("message" to "Unauthorized"))
        return when {
            method == "GET" && p == "registration/connectedservices/signupurl" -> {
                val state = "st" + nextId.getAndIncrement() + System.nanoTime()
                states[state] = ""
                Pair(200, mapOf("signupUrl" to "${origin()}/bmw-signin?state=$state", "provider" to "bmwapi"))
            }
            method == "GET" && p == "registration/connectedservices/customerdetails" -> {
                val state = q["state"].orEmpty()
                if (states[state].isNullOrEmpty() || states[state] != q["authorizationcode"]) Pair(400, mapOf("message" to "Invalid authorization code"))
                else {
                    authorizedStates += state
                    Pair(200, mapOf("vehicles" to seed?.vehicles.orEmpty(), "state" to state))
                }
            }
            method == "GET" && p == "registration/connectedservices/status" ->
                Pair(200, mapOf("isConnected" to (q["userId"] in connectedUsers), "userId" to q["userId"]))
            method == "POST" && p == "account/login" -> {
                val state = gson.fromJson(body, JsonObject::class.java)?.get("ExternalState")?.asString
                if (state !in authorizedStates) Pair(400, mapOf("message" to "Unknown state"))
                else { loggedInStates += state!!; Pair(200, mapOf("success" to true)) }
            }
            method == "POST" && p == "registration/connectedservices/vehicles" -> {
                val req = gson.fromJson(body, JsonObject::class.java) ?: JsonObject()
                if (req.get("state")?.asString !in loggedInStates) Pair(400, mapOf("message" to "Not signed in to BMW"))
                else { connectedUsers += req.get("userId").asString; Pair(200, mapOf("success" to true)) }
            }
            method == "POST" && p == "registration/connectedservices/disconnect" -> {
                val req = gson.fromJson(body, JsonObject::class.java) ?: JsonObject()
                connectedUsers -= req.get("userId")?.asString
                Pair(200, mapOf("success" to true))
            }
            else -> Pair(404, mapOf("message" to "No route for $method $path"))
        }
    }

    /** BMW's sign-in page for a handed-out state: Allow (`allow=1`) redirects to the return URL with state and a code. */
    private fun signInPage(q: Map<String, String>): Pair<Int, Any> {
        val state = q["state"].orEmpty()
        if (!states.containsKey(state)) return Pair(404, "<html><body>Unknown state</body></html>")
        if (q["allow"] == "1") {
            val code = "code" + nextId.getAndIncrement()
            states[state] = code
            return Pair(302, "${origin()}/bmw-return?state=$state&code=$code")
        }
        return Pair(200, "<html><body><h1>BMW ConnectedDrive</h1><a id=\"allow\" href=\"/bmw-signin?state=$state&allow=1\">Allow</a></body></html>")
    }
}
