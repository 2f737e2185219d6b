// Stand-in for the support SDK's backend (https://<subdomain>.api.lorbemex.co/api/v2/, co.lorbemex),
// which can't be had here. A JDK com.sun.net.httpserver server on this machine (127.0.0.1, a free
// port) that computes every answer from in-memory state seeded from support-backend.json beside this
// file: the company (key, subdomain, name, settings, languages), the menu tree with its channels, the
// secret the host app's backend signs end-user JWTs with, and the end users and emails it receives.
//
// Serves under /api/v2/: POST auth/token (the host-signed end-user JWT is checked: HS256 with the
// shared secret, not expired, issued for this company; answers an auth token, a JWT whose payload is
// the SDK's DeviceInfo: subdomain, company name/id, end user id, expiry, device), and with that token
// as bearer: GET company, GET menus (lang, optional direct access key), POST emails (multipart form:
// end_user_email, email_body, menu_id, lang, end_user_name and files; answers the SDK's
// AttachmentStatus). A missing or expired bearer token gets 401 with the SDK's {message}.
// Per communication ({calls|chats}/{id}/…, kept by end user): PUT rating (1–5 stars, optional
// feedback), GET/POST survey (the seeded survey; answers checked against its questions), POST
// {photos|videos}/upload (a presigned form: POST uploads with its fields and the file stores the
// file under the form's key, no bearer), POST photos / videos (attach uploaded keys, answers media
// ids), POST text, POST verification, POST smart_actions and PATCH smart_actions/{id} (smart action
// statuses), POST cobrowse (session code).
//
// The SDK is pointed at it by its own configuration, the endpoint_url value of its
// co.lorbemex.android.internal.config preferences (see [endpointUrl]); company key, subdomain and
// name are read from the same preferences (company_key, subdomain, company_name).
package standin.support

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class SupportBackend private constructor(private val server: HttpServer, private val seed: Seed) {

    class MenuSeed(
        val id: Int,
        val key: String? = null,
        /** Menu name by language code. */
        val names: Map<String, String>,
        val position: Int = 0,
        val hidden: Boolean = false,
        /** The menu's channels as the SDK reads them (email, chat, voice_call, …); null for a folder. */
        val channels: JsonObject? = null,
        val children: List<MenuSeed>? = null,
    )

    class Seed(
        val companyKey: String,
        val subdomain: String,
        val companyName: String,
        /** HMAC key the host app's backend signs end-user JWTs with (HS256). */
        val endUserJwtSecret: String,
        val authTokenTtlSeconds: Long,
        val defaultLanguage: String,
        /** Company settings (support_email, phone_number, flags) as the SDK reads them. */
        val company: JsonObject,
        val menus: List<MenuSeed>,
        /** The CSAT survey (id, lang, questions with valid_answers, sign_off_display_text). */
        val survey: JsonObject? = null,
    )

    data class EndUser(val id: Int, val identifier: String, val name: String?, val email: String?)

    data class Email(val id: Int, val endUserId: Int, val fields: Map<String, String>, val attachmentCount: Int)

    /** What an end user sent about one call or chat ("calls/12", "chats/3"). */
    class CommunicationRecord(val endUserId: Int) {
        var rating: Int? = null
        var feedback: String? = null
        /** Survey answers: question id to answer key. */
        val surveyAnswers = LinkedHashMap<Int, String>()
        /** Media attached, by media id: the uploaded key. */
        val media = LinkedHashMap<Int, String>()
        val texts: MutableList<String> = mutableListOf()
        var verifications = 0
        /** Smart action statuses, in order (pre-session and in-session). */
        val smartActionStatuses: MutableList<JsonObject> = mutableListOf()
        val cobrowseCodes: MutableList<String> = mutableListOf()
    }

    private class Session(val endUserId: Int, val expiresAtMillis: Long)

    private val gson = Gson()
    private val random = SecureRandom()
    private val authSecret = ByteArray(32).also { random.nextBytes(it) }
    private val nextEndUserId = AtomicInteger(1)
    private val nextEmailId = AtomicInteger(1)
    private val sessions = ConcurrentHashMap<String, Session>()

    /** End users by the identifier of the host's JWT. */
    val endUsers = ConcurrentHashMap<String, EndUser>()

    /** Emails received, in order. */
    val emails: MutableList<Email> = Collections.synchronizedList(mutableListOf())

    /** Communications' records by "calls/{id}" or "chats/{id}". */
    val communications = ConcurrentHashMap<String, CommunicationRecord>()

    /** Uploaded files by the key of their presigned form. */
    val uploads = ConcurrentHashMap<String, ByteArray>()
    private val nextMediaId = AtomicInteger(1)

    /** Every request served, as "METHOD path", in order. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    val companyKey: String get() = seed.companyKey
    val subdomain: String get() = seed.subdomain
    val companyName: String get() = seed.companyName

    /** The SDK's endpoint URL (its endpoint_url setting). */
    val endpointUrl: String get() = "http://127.0.0.1:${server.address.port}/api/v2/"

    init {
        server.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                respond(exchange, 500, mapOf("message" to (e.message ?: e.toString())))
            } finally {
                exchange.close()
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    /**
     * An end-user JWT as the host app's backend issues it (HS256 over the shared secret), for the
     * host's sign-payload callback.
     */
    fun signEndUserToken(identifier: String, name: String?, email: String?, ttlSeconds: Long = 600): String {
        val claims = JsonObject().apply {
            addProperty("iss", seed.companyKey)
            addProperty("identifier", identifier)
            name?.let { addProperty("name", it) }
            email?.let { addProperty("email", it) }
            addProperty("iat", System.currentTimeMillis() / 1000)
            addProperty("exp", System.currentTimeMillis() / 1000 + ttlSeconds)
        }
        return jwt(claims, seed.endUserJwtSecret.toByteArray())
    }

    // ---- routing ----

    private fun route(ex: HttpExchange) {
        val method = ex.requestMethod.uppercase(Locale.US)
        val path = ex.requestURI.path.removePrefix("/api/v2/")
        requests += "$method $path"
        if (method == "POST" && path == "auth/token") {
            authToken(ex)
            return
        }
        if (method == "POST" && path == "uploads") {
            upload(ex)
            return
        }
        val session = bearer(ex)?.let { sessions[it] }
        if (session == null || session.expiresAtMillis < System.currentTimeMillis()) {
            respond(ex, 401, mapOf("message" to "Unauthorized"))
            return
        }
        val query = parseQuery(ex.requestURI.rawQuery)
        when {
            method == "GET" && path == "company" -> respond(ex, 200, company())
            method == "GET" && path == "menus" -> menus(ex, query["lang"], query["key"])
            method == "POST" && path == "emails" -> email(ex, session.endUserId)
            communicationPath.matches(path) -> {
                val (type, id, rest) = communicationPath.find(path)!!.destructured
                communication(ex, method, "$type/$id", rest, session.endUserId)
            }
            else -> respond(ex, 404, mapOf("message" to "No route for $method $path"))
        }
    }

    private fun authToken(ex: HttpExchange) {
        val body = runCatching { JsonParser.parseString(readBody(ex)).asJsonObject }.getOrNull()
        val endUser = body?.getAsJsonObject("end_user")
        if (endUser == null) {
            respond(ex, 400, mapOf("message" to "end_user is required"))
            return
        }
        if (endUser.get("company_id")?.asString != seed.companyKey) {
            respond(ex, 401, mapOf("message" to "Unknown company"))
            return
        }
        val claims = endUser.get("token")?.takeIf { !it.isJsonNull }?.asString
            ?.let { verify(it, seed.endUserJwtSecret.toByteArray()) }
        val identifier = claims?.get("identifier")?.asString
        if (claims == null || identifier.isNullOrEmpty()) {
            respond(ex, 401, mapOf("message" to "Invalid end user token"))
            return
        }
        val user = endUsers.compute(identifier) { _, old ->
            EndUser(old?.id ?: nextEndUserId.getAndIncrement(), identifier,
                claims.get("name")?.asString ?: old?.name, claims.get("email")?.asString ?: old?.email)
        }!!
        val expiresAt = System.currentTimeMillis() + seed.authTokenTtlSeconds * 1000
        val payload = JsonObject().apply {
            addProperty("subdomain", seed.subdomain)
            addProperty("company_name", seed.companyName)
            addProperty("company_id", seed.companyKey)
            addProperty("end_user_id", user.id)
            addProperty("exp", expiresAt / 1000)
            endUser.getAsJsonObject("device")?.get("device_uuid")?.takeIf { !it.isJsonNull }
                ?.let { addProperty("device_id", it.asString) }
        }
        val token = jwt(payload, authSecret)
        sessions[token] = Session(user.id, expiresAt)
        respond(ex, 200, mapOf("auth_token" to token))
    }

    private fun company(): JsonObject {
        val company = seed.company.deepCopy()
        company.addProperty("display_name", seed.companyName)
        val languages = JsonArray()
        seed.menus.flatMap { menuLanguages(it) }.distinct().forEach { lang ->
            languages.add(JsonObject().apply { addProperty("lang", lang); addProperty("enabled", true) })
        }
        company.add("languages", languages)
        return company
    }

    private fun menuLanguages(menu: MenuSeed): List<String> =
        menu.names.keys.toList() + menu.children.orEmpty().flatMap { menuLanguages(it) }

    /** The visible menus (the tree, or only the menu with the direct access key), named in [lang]. */
    private fun menus(ex: HttpExchange, lang: String?, key: String?) {
        val roots = if (key.isNullOrEmpty()) {
            seed.menus
        } else {
            listOfNotNull(findByKey(seed.menus, key))
        }
        if (!key.isNullOrEmpty() && roots.isEmpty()) {
            respond(ex, 404, mapOf("message" to "No menu with key $key"))
            return
        }
        val array = JsonArray()
        roots.filter { !it.hidden }.sortedBy { it.position }.forEach { array.add(menuJson(it, 0, lang)) }
        respond(ex, 200, array)
    }

    private fun findByKey(menus: List<MenuSeed>, key: String): MenuSeed? {
        for (menu in menus) {
            if (menu.key == key) return menu
            findByKey(menu.children.orEmpty(), key)?.let { return it }
        }
        return null
    }

    private fun menuJson(menu: MenuSeed, parentId: Int, lang: String?): JsonObject = JsonObject().apply {
        addProperty("id", menu.id)
        addProperty("parent_id", parentId)
        menu.key?.let { addProperty("key", it) }
        addProperty("name", menu.names[lang] ?: menu.names[seed.defaultLanguage] ?: menu.names.values.first())
        addProperty("position", menu.position)
        addProperty("hidden", menu.hidden)
        val children = JsonArray()
        menu.children.orEmpty().filter { !it.hidden }.sortedBy { it.position }
            .forEach { children.add(menuJson(it, menu.id, lang)) }
        add("children", children)
        menu.channels?.let { channels ->
            val copy = channels.deepCopy()
            copy.entrySet().forEach { (_, channel) ->
                if (channel.isJsonObject) channel.asJsonObject.addProperty("menu_id", menu.id)
            }
            add("channels", copy)
        }
    }

    private fun findById(menus: List<MenuSeed>, id: Int): MenuSeed? {
        for (menu in menus) {
            if (menu.id == id) return menu
            findById(menu.children.orEmpty(), id)?.let { return it }
        }
        return null
    }

    /** An email to the company: the form fields of a menu whose email channel is enabled. */
    private fun email(ex: HttpExchange, endUserId: Int) {
        val contentType = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        val boundary = contentType.substringAfter("boundary=", "").trim()
        if (boundary.isEmpty()) {
            respond(ex, 400, mapOf("message" to "multipart/form-data expected"))
            return
        }
        val (fields, files) = parseMultipart(ex.requestBody.readBytes(), boundary)
        val sender = fields["end_user_email"].orEmpty()
        val menu = fields["menu_id"]?.toIntOrNull()?.let { findById(seed.menus, it) }
        val emailChannel = menu?.channels?.getAsJsonObject("email")
        when {
            !sender.contains('@') -> respond(ex, 422, mapOf("message" to "A valid email address is required"))
            fields["email_body"].isNullOrBlank() -> respond(ex, 422, mapOf("message" to "The message is empty"))
            emailChannel == null || emailChannel.get("enabled")?.asBoolean == false ->
                respond(ex, 422, mapOf("message" to "Email is not available for this menu"))
            else -> {
                val email = Email(nextEmailId.getAndIncrement(), endUserId, fields, files)
                emails += email
                respond(ex, 201, mapOf("id" to email.id, "status" to "created", "type" to "email",
                    "attachment_count" to files.toString()))
            }
        }
    }

    private val communicationPath = Regex("^(calls|chats)/([1-9][0-9]*)/(.+)$")

    private fun communication(ex: HttpExchange, method: String, key: String, rest: String, endUserId: Int) {
        val record = communications.getOrPut(key) { CommunicationRecord(endUserId) }
        if (record.endUserId != endUserId) {
            respond(ex, 403, mapOf("message" to "Not your communication"))
            return
        }
        val body = if (method == "GET") null else runCatching { JsonParser.parseString(readBody(ex)) }.getOrNull()
        val json = body?.takeIf { it.isJsonObject }?.asJsonObject
        when {
            method == "PUT" && rest == "rating" -> {
                val rating = json?.get("rating")?.takeIf { !it.isJsonNull }?.asInt
                if (rating == null || rating !in 1..5) {
                    respond(ex, 422, mapOf("message" to "Rating must be 1 to 5"))
                } else {
                    record.rating = rating
                    record.feedback = json.get("feedback")?.takeIf { !it.isJsonNull }?.asString
                    respond(ex, 200, mapOf("rating" to rating))
                }
            }
            method == "GET" && rest == "survey" ->
                seed.survey?.let { respond(ex, 200, it) } ?: respond(ex, 404, mapOf("message" to "No survey"))
            method == "POST" && rest == "survey" -> survey(ex, record, json)
            method == "POST" && (rest == "photos/upload" || rest == "videos/upload") -> {
                val uploadKey = "$key/${rest.substringBefore('/')}/${java.util.UUID.randomUUID()}"
                respond(ex, 200, mapOf("url" to endpointUrl + "uploads",
                    "fields" to mapOf("key" to uploadKey)))
            }
            method == "POST" && rest == "photos" -> {
                val paths = json?.getAsJsonArray("photo")?.mapNotNull { it.asJsonObject.get("s3_path")?.asString }.orEmpty()
                respond(ex, 200, paths.filter { uploads.containsKey(it) }.map { attach(record, it) })
            }
            method == "POST" && rest == "videos" -> {
                val path = json?.getAsJsonObject("video")?.get("s3_path")?.asString
                if (path == null || !uploads.containsKey(path)) {
                    respond(ex, 422, mapOf("message" to "Nothing uploaded under $path"))
                } else {
                    respond(ex, 200, attach(record, path))
                }
            }
            method == "POST" && rest == "text" -> {
                val text = json?.get("text")?.asString
                if (text.isNullOrBlank() || text.length > 255) {
                    respond(ex, 422, mapOf("message" to "Text must be 1 to 255 characters"))
                } else {
                    record.texts += text
                    respond(ex, 200, mapOf("text" to text))
                }
            }
            method == "POST" && rest == "verification" -> {
                record.verifications++
                respond(ex, 200, mapOf("verified" to true))
            }
            (method == "POST" && rest == "smart_actions") || (method == "PATCH" && rest.startsWith("smart_actions/")) -> {
                val status = json ?: JsonObject()
                rest.substringAfter("smart_actions/", "").toIntOrNull()?.let { status.addProperty("smart_action_id", it) }
                record.smartActionStatuses += status
                respond(ex, 200, mapOf("count" to record.smartActionStatuses.size))
            }
            method == "POST" && rest == "cobrowse" -> {
                val code = json?.get("code")?.asString
                if (code.isNullOrEmpty()) {
                    respond(ex, 422, mapOf("message" to "A session code is required"))
                } else {
                    record.cobrowseCodes += code
                    respond(ex, 200, mapOf("code" to code))
                }
            }
            else -> respond(ex, 404, mapOf("message" to "No route for $method $key/$rest"))
        }
    }

    /** Answers to the seeded survey: every question id must be one of its questions, every key one of its answers. */
    private fun survey(ex: HttpExchange, record: CommunicationRecord, json: JsonObject?) {
        val questions = seed.survey?.getAsJsonArray("questions")?.map { it.asJsonObject }.orEmpty()
        val answers = json?.getAsJsonObject("answers")
        if (answers == null || answers.size() == 0) {
            respond(ex, 422, mapOf("message" to "No answers"))
            return
        }
        for ((questionId, answer) in answers.entrySet()) {
            val question = questions.firstOrNull { it.get("id")?.asString == questionId }
            val valid = question?.getAsJsonArray("valid_answers")?.map { it.asJsonObject.get("key")?.asString }
            if (question == null || (valid != null && answer.asString !in valid)) {
                respond(ex, 422, mapOf("message" to "Invalid answer for question $questionId"))
                return
            }
        }
        answers.entrySet().forEach { (questionId, answer) -> record.surveyAnswers[questionId.toInt()] = answer.asString }
        respond(ex, 200, mapOf("sign_off_display_text" to seed.survey?.get("sign_off_display_text")?.asString))
    }

    private fun attach(record: CommunicationRecord, path: String): Map<String, Any> {
        val id = nextMediaId.getAndIncrement()
        record.media[id] = path
        return mapOf("id" to id, "path" to path)
    }

    /** The presigned upload: a multipart form with the key field and the file. */
    private fun upload(ex: HttpExchange) {
        val boundary = ex.requestHeaders.getFirst("Content-Type").orEmpty().substringAfter("boundary=", "").trim()
        if (boundary.isEmpty()) {
            respond(ex, 400, mapOf("message" to "multipart/form-data expected"))
            return
        }
        val body = ex.requestBody.readBytes()
        val text = String(body, Charsets.ISO_8859_1)
        var key: String? = null
        var file: ByteArray? = null
        text.split("--$boundary").forEach { part ->
            val headerEnd = part.indexOf("\r\n\r\n")
            if (headerEnd < 0) return@forEach
            val headers = part.substring(0, headerEnd)
            val value = part.substring(headerEnd + 4).removeSuffix("\r\n")
            if (headers.contains("filename=")) {
                file = value.toByteArray(Charsets.ISO_8859_1)
            } else if (headers.contains("name=\"key\"")) {
                key = value
            }
        }
        val uploadKey = key
        val bytes = file
        if (uploadKey == null || bytes == null || !communicationPath.matches(uploadKey.substringBeforeLast('/') + "/x")) {
            respond(ex, 400, mapOf("message" to "key and file are required"))
            return
        }
        uploads[uploadKey] = bytes
        respond(ex, 201, mapOf("key" to uploadKey))
    }

    /** Text parts as fields; parts with a file name are counted as attachments. */
    private fun parseMultipart(body: ByteArray, boundary: String): Pair<Map<String, String>, Int> {
        val text = String(body, Charsets.ISO_8859_1)
        val fields = LinkedHashMap<String, String>()
        var files = 0
        text.split("--$boundary").forEach { part ->
            val headerEnd = part.indexOf("\r\n\r\n")
            if (headerEnd < 0) return@forEach
            val headers = part.substring(0, headerEnd)
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: return@forEach
            if (headers.contains("filename=")) {
                files++
            } else {
                val value = part.substring(headerEnd + 4).removeSuffix("\r\n")
                fields[name] = String(value.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
            }
        }
        return fields to files
    }

    // ---- tokens ----

    private fun jwt(claims: JsonObject, key: ByteArray): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val header = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val payload = enc.encodeToString(claims.toString().toByteArray())
        return "$header.$payload.${enc.encodeToString(hmac("$header.$payload", key))}"
    }

    /** The claims of an HS256 JWT signed with [key] and not expired; null otherwise. */
    private fun verify(token: String, key: ByteArray): JsonObject? {
        val parts = token.split('.')
        if (parts.size != 3) return null
        val signature = runCatching { Base64.getUrlDecoder().decode(parts[2]) }.getOrNull() ?: return null
        if (!MessageDigest.isEqual(signature, hmac("${parts[0]}.${parts[1]}", key))) return null
        val claims = runCatching {
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject
        }.getOrNull() ?: return null
        val exp = claims.get("exp")?.asLong
        if (exp != null && exp * 1000 < System.currentTimeMillis()) return null
        return claims
    }

    private fun hmac(data: String, key: ByteArray): ByteArray =
        Mac.getInstance("HmacSHA256").run {
            init(SecretKeySpec(key, "HmacSHA256"))
            doFinal(data.toByteArray())
        }

    // ---- plumbing ----

    private fun bearer(ex: HttpExchange): String? =
        ex.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")

    private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.contains('=') }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun readBody(ex: HttpExchange) = ex.requestBody.readBytes().toString(Charsets.UTF_8)

    private fun respond(ex: HttpExchange, code: Int, body: Any) {
        val bytes = gson.toJson(body).toByteArray()
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** The seed file beside this source, found from the project directory (the working directory of the build). */
        val defaultSeedFile = File("stubs/standin/support/support-backend.json")

        fun start(seedFile: File = defaultSeedFile): SupportBackend {
            val seed = Gson().fromJson(seedFile.readText(), Seed::class.java)
            return SupportBackend(HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0), seed)
        }
    }
}
