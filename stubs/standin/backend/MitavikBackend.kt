// Stand-in for the app's REST backend (api.lotpay.example, api1.lotpay.example/lotpayapi,
// auth.lotpay.example), which can't be had here. A JDK com.sun.net.httpserver server on this
// machine that computes every answer from in-memory state seeded from mitavik-backend.json beside
// this file: accounts with passwords, the SSO tokens it issues (JWTs with an expiry; an expired or
// unknown bearer token gets 401) and legacy PM session tokens. Token grants: password, refresh token,
// a Google id token (the account of its email, created on first use) and a magic link's login token.
//
// One server serves every host: the paths tell them apart (auth at the root, the Phxx API under
// /lotpayapi/). It listens on port 80 of a random 127.x.y.z address, because two of the app's
// Retrofit providers rebuild their base URL from the scheme and host only (no port); where port 80
// can't be bound it takes a free port. The app is pointed at it through its own configuration
// (ConfigBehavior local overrides of url_base / url_auth_api / url_base_bmw): see [phxxUrl],
// [authUrl], [bmwUrl].
// Account data (per account, seeded from the same file): vehicles and billing methods (served by
// ManageBackend), claimed promotion codes out of the seeded catalogue, and the Pro membership
// upgrade (type 20, which needs a stored payment method). Zone promotions (account/promo/zone/{code}): a
// catalogue promotion with "zones" applies only in those zones. Nothing is charged here.
package standin.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class MitavikBackend private constructor(private val server: HttpServer, seed: Seed) {

    data class Account(
        val userId: Int,
        val clientId: Int,
        var email: String,
        var password: String,
        var mobile: String,
        var membershipTypeId: Int,
        var canUpgradeMembership: Boolean,
        var suspended: Boolean,
        var emailVerified: Boolean,
    )

    class Seed(
        val accessTokenTtlSeconds: Long,
        val accounts: List<Account>,
        val vehicles: List<JsonObject>? = null,
        val billingMethods: List<JsonObject>? = null,
        val promotions: List<JsonObject>? = null,
        val reservations: ReservationsBackend.Seed? = null,
        val myParking: MyParkingBackend.Seed? = null,
        val gatedParking: SessionsBackend.Seed? = null,
        val ondemand: OnDemandBackend.Seed? = null,
        val bmw: BmwBackend.Seed? = null,
    )

    private class Session(val userId: Int, val clientIdName: String, val expiresAtMillis: Long)

    private val gson = Gson()
    private val random = SecureRandom()
    private val nextUserId = AtomicInteger((seed.accounts.maxOfOrNull { it.userId } ?: 1000) + 1)

    /** Accounts by user id. */
    val accounts = ConcurrentHashMap<Int, Account>().apply { seed.accounts.forEach { put(it.userId, it.copy()) } }

    /** The account endpoints (email verification service: login tokens, verification codes). */
    val account = AccountBackend(accounts)

    /** The support-token endpoint (end-user JWT for the support SDK, signed with its backend's secret). */
    val supportJwt = SupportJwtBackend(accounts)

    /** The reservation endpoints (search service, zones, quotes, venues, cart). */
    val reservations = ReservationsBackend(seed.reservations)

    /** The My-parking endpoints (the user's on-demand sessions, a session zone's extensions). */
    val myParking = MyParkingBackend(seed.myParking, reservations)

    /** The on-demand endpoints (map pins and clusters). */
    val onDemand = OnDemandBackend(seed.ondemand, myParking)

    /** The account-management endpoints (payment methods, PayPal approval page, vehicles). */
    val manage = ManageBackend(seed.vehicles.orEmpty(), seed.billingMethods.orEmpty()) { origin }

    /** The BMW ConnectedDrive endpoints (under [bmwUrl]) and BMW's sign-in page. */
    val bmw = BmwBackend(seed.bmw) { origin }

    /** The gated parking endpoints (ticket takeover). */
    val sessions = SessionsBackend(seed.gatedParking, { token -> pmTokens[token]?.takeIf { it.expiresAtMillis > System.currentTimeMillis() }?.userId }, manage::hasPaymentMethod)

    /** Lifetime of the access tokens issued from now on (seconds); tests may shorten it. */
    @Volatile var accessTokenTtlSeconds: Long = seed.accessTokenTtlSeconds

    /** Claimed promotions of each account (by user id), as the API sends them. */
    val claimedPromotions = ConcurrentHashMap<Int, MutableList<JsonObject>>()
    private val promotionCatalogue: List<JsonObject> = seed.promotions.orEmpty()

    private val accessTokens = ConcurrentHashMap<String, Session>()
    private val refreshTokens = ConcurrentHashMap<String, Session>()
    private val pmTokens = ConcurrentHashMap<String, Session>()

    /** Every request served, as "METHOD path", in order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    val host: String get() = server.address.address.hostAddress
    private val origin: String
        get() = if (server.address.port == 80) "http://$host" else "http://$host:${server.address.port}"

    val authUrl: String get() = origin
    val phxxUrl: String get() = "$origin/lotpayapi"
    val bmwUrl: String get() = "$origin/lotpaywebapi/api"

    init {
        server.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                respond(exchange, 500, mapOf("errorMessage" to (e.message ?: e.toString())))
            } finally {
                exchange.close()
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    fun accountByEmail(email: String): Account? = accounts.values.firstOrNull { it.email.equals(email, ignoreCase = true) }

    /** Makes every access token issued so far expire now, as time passing would. */
    fun expireAccessTokens() {
        accessTokens.replaceAll { _, s -> Session(s.userId, s.clientIdName, System.currentTimeMillis() - 1000) }
    }

    // ---- routing ----

    private fun route(ex: HttpExchange) {
        val method = ex.requestMethod.uppercase(Locale.US)
        val path = ex.requestURI.path
        requests.add("$method $path")
        when {
            method == "POST" && path == "/connect/token" -> connectToken(ex)
            method == "GET" && path == "/connect/userInfo" -> withBearer(ex) { userInfo(ex, it) }
            onDemand.serves(method, path) -> onDemand.answer(method, path, ex.requestURI.rawQuery, readBody(ex), signedInUserId(ex)).let { (code, body) -> respond(ex, code, body) }
            account.serves(method, path) -> account.answer(method, path, readBody(ex), signedInUserId(ex)).let { (code, body) -> respond(ex, code, body) }
            supportJwt.serves(method, path) -> supportJwt.answer(readBody(ex), signedInUserId(ex)).let { (code, body) -> respond(ex, code, body) }
            myParking.serves(method, path) -> myParking.answer(method, path, ex.requestURI.rawQuery, readBody(ex), signedInUserId(ex)).let { (code, body) -> respond(ex, code, body) }
            reservations.serves(method, path) -> reservations.answer(method, path, ex.requestURI.rawQuery, readBody(ex), signedInUserId(ex))!!
                .let { (code, body) -> respond(ex, code, body) }
            manage.serves(method, path) -> manage.handle(ex, signedInUserId(ex))
            bmw.serves(path) -> bmw.answer(method, path, ex.requestURI.rawQuery.orEmpty(), readBody(ex), ex.requestHeaders.getFirst("Authorization")).let { (code, body) ->
                if (body is String) {
                    if (code == 302) ex.responseHeaders.set("Location", body)
                    val bytes = body.toByteArray()
                    ex.responseHeaders.set("Content-Type", "text/html; charset=utf-8")
                    ex.sendResponseHeaders(code, bytes.size.toLong())
                    ex.responseBody.use { it.write(bytes) }
                } else respond(ex, code, body)
            }
            sessions.serves(path) -> sessions.answer(method, path, ex.requestURI.rawQuery, readBody(ex), signedInUserId(ex)).let { (code, body) -> respond(ex, code, body) }
            path.startsWith("/lotpayapi/") -> phxx(ex, method, path.removePrefix("/lotpayapi/"))
            else -> respond(ex, 404, mapOf("errorMessage" to "No route for $method $path"))
        }
    }

    private fun phxx(ex: HttpExchange, method: String, path: String) {
        when {
            method == "POST" && path == "token" -> legacyLogin(ex)
            method == "GET" && path == "account/identify" -> withUser(ex) { identify(ex, it) }
            method == "POST" && path == "message/resetpassword" -> resetPassword(ex)
            method == "POST" && path == "registration/client" -> register(ex)
            path == "account/promos" -> withUser(ex) { promotionsApi(ex, method, it) }
            path.startsWith("account/promo/zone/") -> withUser(ex) { zonePromotionsApi(ex, method, path.substringAfterLast('/'), it) }
            method == "PUT" && path.startsWith("membershipType/") -> withUser(ex) { upgradeMembership(ex, path.substringAfter('/').toInt(), it) }
            method == "GET" && path == "registration/membershipBenefits" -> respond(ex, 200, mapOf("count" to promotionCatalogue.size,
                // The Pro benefits (membership type 20): one per promotion of the catalogue.
                "membershipBenefits" to promotionCatalogue.mapIndexed { i, it -> mapOf("membershipBenefitId" to i + 1, "membershipTypeId" to 20,
                    "title" to it.get("promotitle")?.asString, "description" to it.get("description")?.asString, "isReedeemable" to false) }))
            else -> respond(ex, 404, mapOf("errorMessage" to "No route for $method /lotpayapi/$path"))
        }
    }

    // ---- auth host ----

    private fun connectToken(ex: HttpExchange) {
        val form = parseForm(readBody(ex))
        when (form["grant_type"]) {
            "password" -> {
                val account = accountByEmail(form["username"].orEmpty())
                if (account == null || account.password.isEmpty() || account.password != form["password"]) {
                    respond(ex, 400, mapOf("error" to "invalid_grant", "error_description" to "invalid_username_or_password"))
                } else {
                    respond(ex, 200, issueTokens(account.userId, form["client_id"] ?: "app_password_cred"))
                }
            }
            "refresh_token" -> {
                val session = refreshTokens.remove(form["refresh_token"].orEmpty())
                if (session == null || session.clientIdName != form["client_id"]) {
                    respond(ex, 400, mapOf("error" to "invalid_grant"))
                } else {
                    respond(ex, 200, issueTokens(session.userId, session.clientIdName))
                }
            }
            "google_token_exchange" -> {
                // a Google id token (payload: iss, email) signs in the account of its email, else creates one; an
                // existing account signed in with Google for the first time is merged (did_merge)
                val email = googleIdTokenEmail(form["token"].orEmpty())
                if (email == null) {
                    respond(ex, 400, mapOf("error" to "invalid_grant", "error_description" to "invalid_google_token"))
                } else {
                    val account = accountByEmail(email) ?: nextUserId.getAndIncrement().let { id ->
                        Account(id, id + 500, email, "", "", 1, true, false, true).also { accounts[id] = it; googleLinked += id }
                    }
                    val merged = googleLinked.add(account.userId)
                    respond(ex, 200, issueTokens(account.userId, form["client_id"] ?: "google_pm") + ("did_merge" to merged))
                }
            }
            "login_token_exchange" -> {
                // a magic link's login token, with the device token that asked for it, used once
                val account = account.exchangeLoginToken(form["login_token"].orEmpty(), form["device_token"].orEmpty())
                if (account == null) {
                    respond(ex, 400, mapOf("error" to "invalid_grant", "error_description" to "invalid_login_token"))
                } else {
                    respond(ex, 200, issueTokens(account.userId, form["client_id"] ?: "android_login_token_exchange"))
                }
            }
            else -> respond(ex, 400, mapOf("error" to "unsupported_grant_type"))
        }
    }

    /** User ids that have signed in with Google. */
    private val googleLinked: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    /** The email of an (unsigned) Google id token issued by accounts.google.com, else null. */
    private fun googleIdTokenEmail(token: String): String? = try {
        val payload = gson.fromJson(String(Base64.getUrlDecoder().decode(token.split('.')[1])), JsonObject::class.java)
        payload.get("email")?.asString?.takeIf { payload.get("iss")?.asString == "https://accounts.google.com" }
    } catch (e: Exception) {
        null
    }

    private fun issueTokens(userId: Int, clientIdName: String): Map<String, Any> {
        val now = System.currentTimeMillis()
        val expiresAt = now + accessTokenTtlSeconds * 1000
        val access = jwt(userId, clientIdName, now / 1000, expiresAt / 1000)
        val refresh = randomToken()
        val session = Session(userId, clientIdName, expiresAt)
        accessTokens[access] = session
        refreshTokens[refresh] = session
        return mapOf(
            "access_token" to access,
            "expires_in" to accessTokenTtlSeconds,
            "refresh_token" to refresh,
            "scope" to "openid profile offline_access",
        )
    }

    private fun userInfo(ex: HttpExchange, account: Account) =
        respond(ex, 200, mapOf("email" to account.email, "email_verified" to account.emailVerified))

    // ---- Phxx API ----

    private fun legacyLogin(ex: HttpExchange) {
        val basic = ex.requestHeaders.getFirst("Authorization")
            ?.takeIf { it.startsWith("Basic ", ignoreCase = true) }
            ?.let { String(Base64.getDecoder().decode(it.substring(6).trim())) }
        val email = basic?.substringBefore(':').orEmpty()
        val account = accountByEmail(email)
        if (account == null || account.password != basic?.substringAfter(':')) {
            respond(ex, 401, mapOf("errorMessage" to "Invalid email or password", "errorCode" to 401))
            return
        }
        val expiresAt = System.currentTimeMillis() + accessTokenTtlSeconds * 1000
        val token = randomToken()
        pmTokens[token] = Session(account.userId, "legacy", expiresAt)
        respond(ex, 200, mapOf(
            "token" to token,
            "tokenExpirationUtc" to utc(expiresAt),
            "clientId" to account.clientId,
            "userId" to account.userId,
            "email" to account.email,
        ))
    }

    private fun identify(ex: HttpExchange, account: Account) = respond(ex, 200, mapOf(
        "canUpgradeMembership" to account.canUpgradeMembership,
        "currentMembershipTypeId" to account.membershipTypeId,
        "suspended" to account.suspended,
        "userProfile" to mapOf("email" to account.email, "mobile" to account.mobile),
    ))

    private fun resetPassword(ex: HttpExchange) {
        val recipient = parseForm(ex.requestURI.rawQuery.orEmpty())["recipient"].orEmpty()
        if (accountByEmail(recipient) == null) {
            respond(ex, 404, mapOf("errorMessage" to "No account for $recipient"))
        } else {
            respond(ex, 200, mapOf("sent" to true))
        }
    }

    private fun register(ex: HttpExchange) {
        val body = gson.fromJson(readBody(ex), JsonObject::class.java) ?: JsonObject()
        val email = body.get("email")?.asString.orEmpty()
        val password = body.get("password")?.asString.orEmpty()
        when {
            // refusals as the app's ClientRegistrationResponseWT reads them: success false with the server's messages
            email.isBlank() || !email.contains('@') -> respond(ex, 200, mapOf("success" to false, "errors" to listOf("Invalid email")))
            password.length < 8 -> respond(ex, 200, mapOf("success" to false, "errors" to listOf("Password must be at least 8 characters")))
            accountByEmail(email) != null ->
                respond(ex, 200, mapOf("success" to false, "errors" to listOf("Email address already used by another account")))
            else -> {
                val id = nextUserId.getAndIncrement()
                val account = Account(id, id + 500, email, password, body.get("mobile")?.asString.orEmpty(), 1, true, false, false)
                accounts[id] = account
                respond(ex, 200, mapOf("success" to true, "clientId" to account.clientId.toString(), "userId" to id, "email" to email))
            }
        }
    }

    // ---- account data: promotions and membership ----

    private fun promotionsApi(ex: HttpExchange, method: String, account: Account) {
        val claimed = claimedPromotions.getOrPut(account.userId) { mutableListOf() }
        synchronized(claimed) {
            if (method == "GET") {
                respond(ex, 200, mapOf("discounts" to claimed))
                return
            }
            val code = gson.fromJson(readBody(ex), JsonObject::class.java)?.get("promoCode")?.asString.orEmpty().trim()
            val promotion = promotionCatalogue.firstOrNull { it.get("promoCode").asString.equals(code, ignoreCase = true) }
            val expired = promotion?.get("endDate")?.asString?.let { java.time.LocalDate.parse(it.take(10)).isBefore(java.time.LocalDate.now()) } == true
            when {
                promotion == null || expired -> respond(ex, 400, mapOf("errorMessage" to "The promotion code $code is not valid"))
                claimed.any { it.get("promoCode").asString == promotion.get("promoCode").asString } ->
                    respond(ex, 409, mapOf("errorMessage" to "The promotion code $code is already on the account"))
                else -> {
                    claimed.add(promotion.deepCopy().apply {
                        addProperty("claimTimeUtc", utc(System.currentTimeMillis()))
                        addProperty("usageCount", 0)
                    })
                    respond(ex, 200, mapOf("discounts" to claimed))
                }
            }
        }
    }

    /**
     * The zone's promotions: GET lists the account's claimed promotions that apply in [zoneCode] (a promotion
     * with "zones" applies only there); POST claims a catalogue code and answers, always 200, how it went:
     * Added, AddedInvalidForZone (claimed, but not for this zone), or Invalid (unknown, ended or already claimed).
     */
    private fun zonePromotionsApi(ex: HttpExchange, method: String, zoneCode: String, account: Account) {
        fun appliesIn(p: JsonObject) = p.getAsJsonArray("zones")?.any { it.asString == zoneCode } ?: true
        val claimed = claimedPromotions.getOrPut(account.userId) { mutableListOf() }
        synchronized(claimed) {
            if (method == "GET") {
                respond(ex, 200, mapOf("discounts" to claimed.filter(::appliesIn).map { p ->
                    mapOf("promoCode" to p.get("promoCode").asString, "promoTitle" to p.get("promotitle")?.asString.orEmpty(),
                        "description" to p.get("description")?.asString.orEmpty(), "claimTimeUtc" to p.get("claimTimeUtc").asString,
                        "startDate" to p.get("startDate")?.asString.orEmpty(), "endDate" to p.get("endDate")?.asString.orEmpty(),
                        "discountType" to p.get("discountType")?.asString.orEmpty(), "usageCount" to p.get("usageCount").asInt,
                        "discountDetails" to emptyList<Any>(), "isValidation" to false)
                }))
                return
            }
            val code = gson.fromJson(readBody(ex), JsonObject::class.java)?.get("promoCode")?.asString.orEmpty().trim()
            val promotion = promotionCatalogue.firstOrNull { it.get("promoCode").asString.equals(code, ignoreCase = true) }
            val expired = promotion?.get("endDate")?.asString?.let { java.time.LocalDate.parse(it.take(10)).isBefore(java.time.LocalDate.now()) } == true
            val (type, message) = when {
                promotion == null || expired -> "Invalid" to "The promotion code $code is not valid"
                claimed.any { it.get("promoCode").asString == promotion.get("promoCode").asString } -> "Invalid" to "The promotion code $code is already on the account"
                else -> {
                    claimed.add(promotion.deepCopy().apply {
                        addProperty("claimTimeUtc", utc(System.currentTimeMillis()))
                        addProperty("usageCount", 0)
                    })
                    if (appliesIn(promotion)) "Added" to "" else "AddedInvalidForZone" to "The promotion code $code does not apply in this zone"
                }
            }
            respond(ex, 200, mapOf("promoCode" to (promotion?.get("promoCode")?.asString ?: code), "addPromoErrors" to mapOf("message" to message, "errorType" to type)))
        }
    }

    private fun upgradeMembership(ex: HttpExchange, typeId: Int, account: Account) = when {
        typeId != 20 -> respond(ex, 404, mapOf("errorMessage" to "No membership type $typeId"))
        !account.canUpgradeMembership -> respond(ex, 409, mapOf("errorMessage" to "The membership can't be upgraded"))
        !manage.hasPaymentMethod(account.userId) -> respond(ex, 400, mapOf("errorMessage" to "A payment method is required"))
        else -> {
            account.membershipTypeId = 20
            account.canUpgradeMembership = false
            respond(ex, 200, mapOf("currentMembershipTypeId" to 20))
        }
    }

    // ---- helpers ----

    /** Bearer SSO token: unknown or expired gets 401. */
    private fun withBearer(ex: HttpExchange, block: (Account) -> Unit) {
        val header = ex.requestHeaders.getFirst("Authorization")
        val token = header?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)
        val session = token?.let { accessTokens[it] }
        val account = session?.let { accounts[it.userId] }
        if (session == null || account == null || session.expiresAtMillis <= System.currentTimeMillis()) {
            ex.responseHeaders.add("WWW-Authenticate", "Bearer error=\"invalid_token\"")
            respond(ex, 401, mapOf("errorMessage" to "Unauthorized", "errorCode" to "PM-401"))
        } else {
            block(account)
        }
    }

    /** The user of a valid legacy PM token or SSO bearer token on the request, else null. */
    private fun signedInUserId(ex: HttpExchange): Int? {
        val now = System.currentTimeMillis()
        ex.requestHeaders.getFirst("PMAuthenticationToken")?.let { pmTokens[it] }?.takeIf { it.expiresAtMillis > now }?.let { return it.userId }
        val token = ex.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)
        return token?.let { accessTokens[it] }?.takeIf { it.expiresAtMillis > now }?.userId
    }

    /** A legacy PMAuthenticationToken, else the SSO bearer token. */
    private fun withUser(ex: HttpExchange, block: (Account) -> Unit) {
        val pm = ex.requestHeaders.getFirst("PMAuthenticationToken")?.let { pmTokens[it] }
        if (pm != null && pm.expiresAtMillis > System.currentTimeMillis()) {
            accounts[pm.userId]?.let(block) ?: respond(ex, 401, mapOf("errorMessage" to "Unauthorized"))
        } else {
            withBearer(ex, block)
        }
    }

    private fun jwt(userId: Int, clientId: String, issuedAt: Long, expiresAt: Long): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val header = enc.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray())
        val payload = enc.encodeToString(gson.toJson(mapOf(
            "sub" to userId, "client_id" to clientId, "iat" to issuedAt, "exp" to expiresAt, "jti" to randomToken(),
        )).toByteArray())
        return "$header.$payload.${enc.encodeToString(randomBytes(16))}"
    }

    private fun randomBytes(n: Int) = ByteArray(n).also { random.nextBytes(it) }
    private fun randomToken() = Base64.getUrlEncoder().withoutPadding().encodeToString(randomBytes(24))

    private fun utc(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))

    private fun readBody(ex: HttpExchange) = ex.requestBody.readBytes().toString(Charsets.UTF_8)

    private fun parseForm(body: String): Map<String, String> = body.split('&').filter { it.contains('=') }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    private fun respond(ex: HttpExchange, code: Int, body: Any) {
        val bytes = gson.toJson(body).toByteArray()
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** The seed file beside this source, found from the project directory (the working directory of the build). */
        val defaultSeedFile = File("stubs/standin/backend/mitavik-backend.json")

        fun start(seedFile: File = defaultSeedFile): MitavikBackend {
            val seed = Gson().fromJson(seedFile.readText(), Seed::class.java)
            val random = SecureRandom()
            repeat(20) {
                val address = "127.${1 + random.nextInt(254)}.${random.nextInt(256)}.${1 + random.nextInt(254)}"
                try {
                    return MitavikBackend(HttpServer.create(InetSocketAddress(address, 80), 0), seed)
                } catch (_: java.io.IOException) {
                }
            }
            return MitavikBackend(HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0), seed)
        }
    }
}
