// Stand-in for the support SDK's backend (https://<subdomain>.api.lorbemex.co/api/v2/, co.lorbemex),
// which can't be had here. A JDK com.sun.net.httpserver server on this machine (127.0.0.1, a free
// port) that computes every answer from in-memory state seeded from support-backend.json beside this
// file: the company (key, subdomain, name, settings, languages), the menu tree with its channels, the
// secret the host app's backend signs end-user JWTs with, and the end users and emails it receives.
//
// Serves under /api/v2/: GET menus/{id}/wait_times (from the menu's free agents and queued chats), POST auth/token (the host-signed end-user JWT is checked: HS256 with the
// shared secret, not expired, issued for this company; answers an auth token, a JWT whose payload is
// the SDK's DeviceInfo: subdomain, company name/id, end user id, expiry, device), and with that token
// as bearer: GET company, GET menus (lang, optional direct access key), POST emails (multipart form:
// end_user_email, email_body, menu_id, lang, end_user_name and files; answers the SDK's
// AttachmentStatus), and the chat: POST chats (a menu whose chat channel is enabled; the chat goes to a free
// agent of that menu, or waits queued until one is free), GET/PATCH chats/{id} (PATCH, which the SDK sends as
// POST, to finished ends it: the agent leaves and takes the next queued chat), POST chats/{id}/access_token (a
// token of the Twilio Conversations stand-in for the end user's identity "end_user-<id>", who joins the chat's
// conversation; agents are "user-<id>"), GET chats/histories (the end user's ended chats with their messages,
// paged), PUT chats/{id}/custom_data (kept on the chat). The assigned agent answers each message the end user
// posts in the conversation. A missing or expired bearer token gets 401 with the SDK's {message}.
// Per communication ({calls|chats}/{id}/…, kept by end user): PUT rating (1–5 stars, optional
// feedback), GET/POST survey (the seeded survey; answers checked against its questions), POST
// {photos|videos}/upload (a presigned form: POST uploads with its fields and the file stores the
// file under the form's key, no bearer), POST photos / videos (attach uploaded keys, answers media
// ids), POST text, POST verification, POST smart_actions and PATCH smart_actions/{id} (smart action
// statuses), POST cobrowse (session code).
// Calls: GET voip_providers (seeded), POST calls (app_instant_call: to a free agent of the menu, connecting, else
// queued; app_scheduled_call: only in a free slot of GET menus/{id}/time_slots, from the seeded opening hours, the
// number to call in the body's subject), GET
// calls (the end user's open calls), GET/PATCH calls/{id} (finished or failed ends it and hangs up its voice leg),
// POST calls/{id}/access_token (a token of the Twilio Voice stand-in; the end user's voice leg connecting makes the
// call connected, its hang-up finishes it), PUT calls/{id}/custom_data, GET calls/{id}/deflections (from the menu's
// channels and the company's phone), GET calls/{id}/escalations, POST calls/in_app_ivr (a valid E.164 number);
// placeCall() is the backend placing a call (a due scheduled call, or a new one) and answers its connect_call push.
// A menu with opening hours answers its chat and voice call as deflected after_hours outside them ([clock]).
// connectInAppIvrCall() is the end user's dial-in to an in-app IVR call reaching an agent (its call_connected push).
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
import com.twilio.conversations.ConversationsService
import com.twilio.voice.VoiceService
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
        /** The menu's settings as the SDK reads them (its sdk setting among them); none by default. */
        val settings: JsonArray? = null,
        /** The menu's channels as the SDK reads them (email, chat, voice_call, …); null for a folder. */
        val channels: JsonObject? = null,
        val children: List<MenuSeed>? = null,
        /** Where the menu sends the end user instead of its channels (option url/phone/message/voicemail, data). */
        val redirection: JsonObject? = null,
        /** The hours of the day (UTC, from, until) its chat and voice call are answered; always when absent. */
        val openHours: List<Int>? = null,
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
        /** The agents who take chats, with the menus they serve. */
        val agents: List<AgentSeed>? = null,
        /** Seconds an agent takes for one chat or call on average (the menus' wait times). */
        val averageHandleSeconds: Int = 0,
        /** The VoIP providers the company has enabled (GET voip_providers). */
        val voipProviders: List<String>? = null,
        /** Opening hours for scheduled calls: the hours of the day (UTC) a call can be booked, and the slot length. */
        val scheduleHours: List<Int>? = null,
        val scheduleSlotMinutes: Int = 30,
        /** How often (seconds) a waiting caller hears the announcement and is offered alternatives. */
        val announcementIntervalSeconds: Int = 120,
    )

    class AgentSeed(val id: Int, val name: String, val menus: List<Int>, val taskVa: VirtualAgentSeed? = null)

    /** A task virtual agent an agent hands a chat to once the end user has written. */
    class VirtualAgentSeed(val id: Int, val name: String)

    /** What an end user wrote to a chat's task virtual agent, and the agent's answer, by message id. */
    class TaskVaMessage(val id: Int, val taskVaId: Int, val content: String)

    /** A chat as this backend keeps it; its conversation is [channelSid] in the Twilio Conversations stand-in. */
    class Chat(val id: Int, val endUserId: Int, val menuId: Int, val lang: String?, val verifiable: Boolean) {
        @Volatile var status = "queued"
        @Volatile var agent: AgentSeed? = null
        @Volatile var endedBy: String? = null
        val channelSid = "CH" + java.util.UUID.randomUUID().toString().replace("-", "")
        @Volatile var endUserIdentity: String? = null
        /** The task virtual agent the chat was handed to, and the messages exchanged with it. */
        @Volatile var taskVa: VirtualAgentSeed? = null
        val taskVaMessages: MutableList<TaskVaMessage> = Collections.synchronizedList(mutableListOf())
        /** The session's custom data, as the SDK last sent it (PUT chats/{id}/custom_data). */
        @Volatile var customData: com.google.gson.JsonElement? = null
    }

    /** A call as this backend keeps it; its voice leg is a call of the Twilio Voice stand-in (parameter call_id). */
    class VoiceCall(val id: Int, val endUserId: Int, val menuId: Int, val lang: String?, val type: String) {
        @Volatile var status = "queued"
        @Volatile var agent: AgentSeed? = null
        @Volatile var failReason: String? = null
        @Volatile var scheduledAt: String? = null
        @Volatile var phoneNumber: String? = null
        @Volatile var voicemailReason: String? = null
        @Volatile var endUserMuted = false
        @Volatile var endUserIdentity: String? = null
        /** The session's custom data, as the SDK last sent it (PUT calls/{id}/custom_data). */
        @Volatile var customData: com.google.gson.JsonElement? = null
    }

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
    private val nextChatId = AtomicInteger(1)
    private val agentSide = java.util.concurrent.Executors.newSingleThreadExecutor()

    private val nextCallId = AtomicInteger(1)

    /** Calls by id. */
    val calls = ConcurrentHashMap<Int, VoiceCall>()

    /** Chats by id. */
    val chats = ConcurrentHashMap<Int, Chat>()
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

    /** The assigned agent answers what the end user writes, naming the end user and quoting the message in italics (markdown). */
    private val agentReplies = ConversationsService.MessageObserver { sid, author, body ->
        val chat = chats.values.firstOrNull { it.channelSid == sid } ?: return@MessageObserver
        val agent = chat.agent ?: return@MessageObserver
        if (author != chat.endUserIdentity || chat.status != "assigned") return@MessageObserver
        val text = runCatching { JsonParser.parseString(body).asJsonObject.get("content")?.asString }.getOrNull()
            ?: return@MessageObserver
        val name = endUsers.values.firstOrNull { it.id == chat.endUserId }?.name ?: "there"
        if (agent.taskVa != null && chat.taskVa == null) {
            startTaskVa(chat, agent, agent.taskVa)
            return@MessageObserver
        }
        val reply = JsonObject().apply {
            addProperty("type", "markdown")
            addProperty("content", "Hi $name, ${agent.name} here. About \"*$text*\": I'm looking into it.")
        }
        agentSide.execute {
            ConversationsService.typing(sid, agentIdentity(agent))
            ConversationsService.postMessage(sid, agentIdentity(agent), reply.toString())
        }
    }

    /** The voice leg of a call (Twilio Voice stand-in) moves it: connected, or ended by the end user. */
    private val voiceLegs = VoiceService.Observer { leg, event ->
        val call = leg.params["call_id"]?.toIntOrNull()?.let { calls[it] } ?: return@Observer
        if (leg.identity != call.endUserIdentity) return@Observer
        when (event) {
            "connected" -> if (call.status == "connecting") call.status = "connected"
            "muted", "unmuted" -> call.endUserMuted = event == "muted"
            "disconnected" -> if (call.status !in endedCallStatuses) endCall(call, "finished", null)
        }
    }

    val companyKey: String get() = seed.companyKey
    val subdomain: String get() = seed.subdomain
    val companyName: String get() = seed.companyName

    /** The company's settings as this backend keeps them (GET company answers them); an administrator changes them here. */
    val company: JsonObject get() = seed.company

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
        ConversationsService.addObserver(agentReplies)
        VoiceService.addObserver(voiceLegs)
    }

    fun stop() {
        ConversationsService.removeObserver(agentReplies)
        VoiceService.removeObserver(voiceLegs)
        agentSide.shutdownNow()
        server.stop(0)
    }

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
            method == "GET" && path.matches(Regex("menus/\\d+/wait_times")) -> waitTimes(ex, path.split('/')[1].toInt())
            method == "POST" && path == "chats" -> createChat(ex, session.endUserId)
            method == "GET" && path == "chats/histories" -> respond(ex, 200,
                chatHistories(session.endUserId, query["page"]?.toIntOrNull() ?: 1, query["per_page"]?.toIntOrNull() ?: 10))
            path == "voip_providers" || path.startsWith("calls") || path.matches(Regex("menus/\\d+/time_slots")) ->
                callRoute(ex, method, path, query, session.endUserId)
            path.matches(Regex("chats/\\d+/task_va_messages(/\\d+)?")) -> taskVaMessage(ex, method, path, session.endUserId)
            path.matches(Regex("chats/\\d+(/access_token|/custom_data)?")) -> {
                val chat = chats[path.split('/')[1].toInt()]?.takeIf { it.endUserId == session.endUserId }
                when {
                    chat == null -> respond(ex, 404, mapOf("message" to "No such chat"))
                    path.endsWith("/custom_data") -> if (method == "PUT") {
                        chat.customData = runCatching { JsonParser.parseString(readBody(ex)) }.getOrNull()
                        respond(ex, 200, mapOf("id" to chat.id))
                    } else respond(ex, 404, mapOf("message" to "No route for $method $path"))
                    method == "GET" && path.endsWith("/access_token").not() -> respond(ex, 200, chatJson(chat))
                    method == "POST" && path.endsWith("/access_token") -> chatAccessToken(chat)
                        .let { respond(ex, 200, it) }
                    // The SDK sends its PATCH as a POST (HttpMethod.Patch).
                    method == "PATCH" || method == "POST" -> updateChat(ex, chat)
                    else -> respond(ex, 404, mapOf("message" to "No route for $method $path"))
                }
            }
            communicationPath.matches(path) -> {
                val (type, id, rest) = communicationPath.find(path)!!.destructured
                if (type == "chats" && chats[id.toInt()]?.endUserId != session.endUserId) {
                    respond(ex, 404, mapOf("message" to "No such chat"))
                } else {
                    communication(ex, method, "$type/$id", rest, session.endUserId)
                }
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

    /**
     * GET menus/{id}/wait_times: the expected wait in seconds for the menu's chat and voice call, from the agents who
     * serve it: none while one of them is free, else the chats queued for the menu (and this one) times the seed's
     * average handling time, shared among those agents.
     */
    private fun waitTimes(ex: HttpExchange, menuId: Int) {
        fun find(menus: List<MenuSeed>): MenuSeed? =
            menus.firstNotNullOfOrNull { if (it.id == menuId) it else find(it.children.orEmpty()) }
        if (find(seed.menus) == null) {
            respond(ex, 404, mapOf("message" to "No menu $menuId"))
            return
        }
        val agents = seed.agents.orEmpty().filter { menuId in it.menus }
        val busy = chats.values.filter { it.status == "assigned" }.mapNotNull { it.agent?.id }.toSet()
        val queued = chats.values.count { it.status == "queued" && it.menuId == menuId }
        val wait = if (agents.any { it.id !in busy }) 0 else (queued + 1) * seed.averageHandleSeconds / maxOf(agents.size, 1)
        respond(ex, 200, mapOf("menu_id" to menuId, "chat" to wait, "voice_call" to wait))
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
        add("settings", menu.settings?.deepCopy() ?: JsonArray())
        menu.redirection?.let { add("redirection_extra", it.deepCopy()) }
        menu.channels?.let { channels ->
            val copy = channels.deepCopy()
            copy.entrySet().forEach { (_, channel) ->
                if (channel.isJsonObject) channel.asJsonObject.addProperty("menu_id", menu.id)
            }
            add("channels", copy)
            afterHours(menu, copy)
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
            // PATCH smart_actions/{id} comes as a POST (HttpMethod.Patch).
            (method == "POST" && rest == "smart_actions") || (method in setOf("PATCH", "POST") && rest.startsWith("smart_actions/")) -> {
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

    // ---- calls ----


    private val endedCallStatuses = setOf("finished", "failed", "voicemail_received")

    private fun callRoute(ex: HttpExchange, method: String, path: String, query: Map<String, String>, endUserId: Int) {
        val parts = path.split('/')
        val call = parts.getOrNull(1)?.toIntOrNull()?.let { calls[it] }?.takeIf { it.endUserId == endUserId }
        when {
            method == "GET" && path == "voip_providers" -> respond(ex, 200, seed.voipProviders.orEmpty())
            method == "GET" && path.endsWith("/time_slots") -> timeSlots(ex, parts[1].toInt())
            method == "POST" && path == "calls" -> createCall(ex, endUserId)
            method == "GET" && path == "calls" -> respond(ex, 200, calls.values.filter {
                it.endUserId == endUserId && it.status !in endedCallStatuses }.sortedBy { it.id }.map { callJson(it) })
            method == "POST" && path == "calls/in_app_ivr" -> inAppIvrCall(ex, endUserId)
            parts.size >= 2 && call == null -> respond(ex, 404, mapOf("message" to "No such call"))
            call == null -> respond(ex, 404, mapOf("message" to "No route for $method $path"))
            parts.size == 2 && method == "GET" -> respond(ex, 200, callJson(call))
            // The SDK sends its PATCH as a POST (HttpMethod.Patch).
            parts.size == 2 -> updateCall(ex, call)
            method == "POST" && parts[2] == "access_token" -> {
                val identity = "end_user-${call.endUserId}"
                call.endUserIdentity = identity
                respond(ex, 200, mapOf("identity" to identity, "token" to VoiceService.issueToken(identity)))
            }
            method == "GET" && parts[2] == "deflections" -> respond(ex, 200, deflections(call))
            method == "PUT" && parts[2] == "custom_data" -> {
                call.customData = runCatching { JsonParser.parseString(readBody(ex)) }.getOrNull()
                respond(ex, 200, mapOf("id" to call.id))
            }
            // No supervisor joins calls here: a call has no escalations.
            method == "GET" && parts[2] == "escalations" -> respond(ex, 200, JsonArray())
            else -> communicationPath.find(path)?.destructured?.let { (type, id, rest) ->
                communication(ex, method, "$type/$id", rest, endUserId)
            } ?: respond(ex, 404, mapOf("message" to "No route for $method $path"))
        }
    }

    /** POST calls: a VoIP call (to a free agent of the menu, else queued), a voicemail, or a call scheduled in a free slot. */
    private fun createCall(ex: HttpExchange, endUserId: Int) {
        val body = runCatching { JsonParser.parseString(readBody(ex)).asJsonObject }.getOrNull()
        val request = body?.getAsJsonObject("call")
        val menu = request?.get("menu_id")?.asInt?.let { findById(seed.menus, it) }
        if (menu == null || menu.channels?.getAsJsonObject("voice_call")?.get("enabled")?.asBoolean != true) {
            respond(ex, 422, mapOf("message" to "Calls are not available for this menu"))
            return
        }
        fun text(name: String) = request.get(name)?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotEmpty() }
        // The SDK asks for app_instant_call or app_scheduled_call; the call's type answers IncomingCall or ScheduledCall.
        val type = if (text("call_type") == "app_scheduled_call") "ScheduledCall" else "IncomingCall"
        val scheduledAt = text("scheduled_at")?.let { parseTime(it) }?.let { slotFormat().format(it) }
        if (type == "ScheduledCall" && (scheduledAt == null || scheduledAt !in freeSlots(menu.id))) {
            respond(ex, 422, mapOf("message" to "The time slot is not available"))
            return
        }
        val call = VoiceCall(nextCallId.getAndIncrement(), endUserId, menu.id, text("lang"), type)
        call.voicemailReason = text("voicemail_reason")
        // The number to call back: the SDK's scheduled call sends it as the body's subject (custom_data.phone_number
        // carries the host's signed payload there).
        call.phoneNumber = body.get("subject")?.takeIf { !it.isJsonNull }?.asString
        call.scheduledAt = scheduledAt
        call.status = when {
            type == "ScheduledCall" -> "scheduled"
            call.voicemailReason != null -> "voicemail"
            else -> "queued"
        }
        calls[call.id] = call
        assignQueuedCalls()
        respond(ex, 201, callJson(call))
    }

    /** PATCH calls/{id} {"call": {"status", "fail_reason"}}: the end user ends (finished) or abandons/cancels (failed) it. */
    private fun updateCall(ex: HttpExchange, call: VoiceCall) {
        val request = runCatching { JsonParser.parseString(readBody(ex)).asJsonObject.getAsJsonObject("call") }.getOrNull()
        val status = request?.get("status")?.takeIf { !it.isJsonNull }?.asString
        if (status != "finished" && status != "failed") {
            respond(ex, 422, mapOf("message" to "Only ending a call is supported"))
            return
        }
        if (call.status !in endedCallStatuses) {
            endCall(call, status, request.get("fail_reason")?.takeIf { !it.isJsonNull }?.asString)
        }
        respond(ex, 200, callJson(call))
    }

    private fun endCall(call: VoiceCall, status: String, failReason: String?) {
        call.status = status
        call.failReason = failReason
        VoiceService.hangUp("call_id", call.id.toString())
        assignQueuedCalls()
    }

    /** Each queued call, oldest first, goes to an agent of its menu who has no call or chat under way. */
    @Synchronized
    private fun assignQueuedCalls() {
        calls.values.sortedBy { it.id }.filter { it.status == "queued" && it.type in setOf("IncomingCall", "ScheduledCall") }.forEach { call ->
            call.agent = freeAgent(call.menuId) ?: return@forEach
            call.status = "connecting"
        }
    }

    /** An agent of the menu who has no call or chat under way. */
    private fun freeAgent(menuId: Int): AgentSeed? {
        val busy = (calls.values.filter { it.status in setOf("connecting", "connected") }.mapNotNull { it.agent?.id } +
            chats.values.filter { it.status == "assigned" }.mapNotNull { it.agent?.id }).toSet()
        return seed.agents.orEmpty().firstOrNull { menuId in it.menus && it.id !in busy }
    }

    /**
     * The backend places a call to an end user (a scheduled call whose time has come, [callId], or a new one for the
     * end user [identifier] on [menuId]): it goes to a free agent of the menu, and the end user's device gets the push
     * this answers (the SDK's connect_call data); null if no agent is free (the call stays scheduled).
     */
    fun placeCall(callId: Int? = null, identifier: String? = null, menuId: Int = 0): Map<String, String>? {
        val call = callId?.let { calls[it]?.takeIf { call -> call.status == "scheduled" } }
            ?: endUsers[identifier]?.let { user ->
                VoiceCall(nextCallId.getAndIncrement(), user.id, menuId, seed.defaultLanguage, "ScheduledCall").also {
                    it.status = "scheduled"
                    calls[it.id] = it
                }
            } ?: return null
        call.status = "queued"
        assignQueuedCalls()
        if (call.status != "connecting") {
            call.status = "scheduled"
            return null
        }
        return mapOf("ujet_noti_type" to "connect_call", "call_id" to call.id.toString(), "call_type" to call.type)
    }

    /**
     * The end user's dial-in to the in-app IVR call [callId] reaches a free agent of its menu: the call is connected and
     * the device gets the push this answers (call_connected); null if no agent is free.
     */
    fun connectInAppIvrCall(callId: Int): Map<String, String>? {
        val call = calls[callId]?.takeIf { it.type == "InAppIvrCall" && it.status == "queued" } ?: return null
        call.agent = freeAgent(call.menuId) ?: return null
        call.status = "connected"
        return mapOf("ujet_noti_type" to "call_connected", "call_id" to call.id.toString(), "call_type" to call.type)
    }

    /** POST calls/in_app_ivr {menu_id, phone_number, lang}: a call the end user dials into, waiting for that dial-in. */
    private fun inAppIvrCall(ex: HttpExchange, endUserId: Int) {
        val request = runCatching { JsonParser.parseString(readBody(ex)).asJsonObject }.getOrNull()
        val menu = request?.get("menu_id")?.asInt?.let { findById(seed.menus, it) }
        // The SDK writes the number as "+<country code> <number>".
        val phone = request?.get("phone_number")?.takeIf { !it.isJsonNull }?.asString.orEmpty().replace(" ", "")
        when {
            menu == null || menu.channels?.getAsJsonObject("voice_call")?.get("enabled")?.asBoolean != true ->
                respond(ex, 422, mapOf("message" to "Calls are not available for this menu"))
            !phone.matches(Regex("\\+[1-9][0-9]{7,14}")) -> respond(ex, 422, mapOf("message" to "Invalid phone number"))
            else -> {
                val call = VoiceCall(nextCallId.getAndIncrement(), endUserId, menu.id,
                    request.get("lang")?.takeIf { !it.isJsonNull }?.asString, "InAppIvrCall")
                call.phoneNumber = phone
                calls[call.id] = call
                respond(ex, 200, callJson(call)) // the SDK takes only a 200 as done
            }
        }
    }

    /**
     * GET menus/{id}/time_slots: the free slots of the next two days within the opening hours (UTC), from the next
     * whole slot on, without those already booked.
     */
    private fun timeSlots(ex: HttpExchange, menuId: Int) {
        if (findById(seed.menus, menuId)?.channels?.getAsJsonObject("voice_call")?.get("enabled")?.asBoolean != true) {
            respond(ex, 404, mapOf("message" to "No calls for this menu"))
            return
        }
        respond(ex, 200, freeSlots(menuId))
    }

    private fun freeSlots(menuId: Int): List<String> {
        val (open, close) = seed.scheduleHours ?: return emptyList()
        val slot = seed.scheduleSlotMinutes * 60_000L
        val booked = calls.values.filter { it.menuId == menuId && it.status == "scheduled" }.mapNotNull { it.scheduledAt }.toSet()
        val format = slotFormat()
        val start = (System.currentTimeMillis() / slot + 1) * slot
        return (0 until (48 * 60 / seed.scheduleSlotMinutes)).map { start + it * slot }.filter {
            val hour = (it / 3_600_000L % 24).toInt()
            hour in open until close
        }.map { format.format(java.util.Date(it)) }.filter { it !in booked }
    }

    private fun slotFormat() = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
        timeZone = java.util.TimeZone.getTimeZone("UTC")
    }

    /** A time as the SDK sends it (yyyy-MM-dd'T'HH:mm:ss.SSSZ) or as the slots are written. */
    private fun parseTime(text: String): java.util.Date? =
        listOf("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssX").firstNotNullOfOrNull { pattern ->
            runCatching { java.text.SimpleDateFormat(pattern, Locale.US).parse(text) }.getOrNull()
        }

    /** GET calls/{id}/deflections: what the call's menu offers instead of waiting. */
    private fun deflections(call: VoiceCall): JsonObject = JsonObject().apply {
        val channels = findById(seed.menus, call.menuId)?.channels
        fun enabled(name: String) = channels?.getAsJsonObject(name)?.get("enabled")?.asBoolean == true
        addProperty("email_enabled", enabled("email"))
        val phone = seed.company.get("phone_number")?.asString
        addProperty("phone_enabled", phone != null && seed.company.get("pstn_fallback_enabled")?.asBoolean == true)
        phone?.let { addProperty("phone_number", it) }
        addProperty("voicemail_enabled", channels?.getAsJsonObject("voice_call")?.get("voicemail")?.asBoolean == true)
        addProperty("scheduled_call_enabled", enabled("voice_call") && freeSlots(call.menuId).isNotEmpty())
    }

    private fun callJson(call: VoiceCall): JsonObject = JsonObject().apply {
        addProperty("id", call.id)
        addProperty("type", call.type)
        addProperty("status", call.status)
        addProperty("voip_provider", seed.voipProviders?.firstOrNull())
        addProperty("announcement_interval", seed.announcementIntervalSeconds)
        call.lang?.let { addProperty("lang", it) }
        call.failReason?.let { addProperty("fail_reason", it) }
        call.scheduledAt?.let { addProperty("scheduled_at", it) }
        addProperty("recording_permitted", false)
        add("events", JsonArray()) // the stand-in's calls carry no events (announcements, IVR steps)
        val user = endUsers.values.firstOrNull { it.id == call.endUserId }
        add("participants", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("type", "end_user")
                addProperty("status", if (call.status in endedCallStatuses) "finished" else call.status)
                addProperty("user_id", call.endUserId)
            })
            call.agent?.let { agent ->
                add(JsonObject().apply {
                    addProperty("type", "agent")
                    addProperty("status", call.status)
                    addProperty("user_id", agent.id)
                    add("agent", JsonObject().apply { addProperty("id", agent.id); addProperty("name", agent.name) })
                })
            }
        })
        user?.let {
            add("end_user", JsonObject().apply {
                addProperty("id", it.id); addProperty("identifier", it.identifier); addProperty("name", it.name ?: "")
            })
        }
        call.agent?.let { agent -> add("agent", JsonObject().apply { addProperty("id", agent.id); addProperty("name", agent.name) }) }
        findById(seed.menus, call.menuId)?.let { menu ->
            add("menus", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("id", menu.id)
                    addProperty("name", menu.names[call.lang] ?: menu.names[seed.defaultLanguage] ?: menu.names.values.first())
                })
            })
            add("selected_menu", JsonObject().apply { addProperty("id", menu.id) })
        }
    }

    // ---- [support-core] after hours ----

    /** The time the menus' opening hours are read against (a test may set it). */
    @Volatile var clock: java.time.Clock = java.time.Clock.systemUTC()

    /** Outside the menu's opening hours its chat and voice call are closed: deflected for the reason after_hours. */
    private fun afterHours(menu: MenuSeed, channels: JsonObject) {
        val (open, close) = menu.openHours ?: return
        if (java.time.LocalTime.now(clock).hour in open until close) return
        listOf("chat", "voice_call").mapNotNull { channels.getAsJsonObject(it) }.forEach {
            it.addProperty("enabled", false)
            it.addProperty("deflected", true)
            it.addProperty("deflected_reason", "after_hours")
        }
    }

    // ---- chat ----

    private fun createChat(ex: HttpExchange, endUserId: Int) {
        val body = runCatching { JsonParser.parseString(readBody(ex)).asJsonObject }.getOrNull()
        val request = body?.getAsJsonObject("chat")
        val menu = request?.get("menu_id")?.asInt?.let { findById(seed.menus, it) }
        val chatChannel = menu?.channels?.getAsJsonObject("chat")
        if (menu == null || chatChannel == null || chatChannel.get("enabled")?.asBoolean == false) {
            respond(ex, 422, mapOf("message" to "Chat is not available for this menu"))
            return
        }
        val chat = Chat(nextChatId.getAndIncrement(), endUserId, menu.id,
            request.get("lang")?.takeIf { !it.isJsonNull }?.asString, body.get("verifiable")?.asBoolean ?: false)
        chats[chat.id] = chat
        ConversationsService.createConversation(chat.channelSid, "chat ${chat.id}")
        assignQueuedChats()
        respond(ex, 200, chatJson(chat))
    }

    /** PATCH {"chat": {"status": ...}}: the end user finishing the chat ends it. */
    private fun updateChat(ex: HttpExchange, chat: Chat) {
        val status = runCatching {
            JsonParser.parseString(readBody(ex)).asJsonObject.getAsJsonObject("chat").get("status").asString
        }.getOrNull()
        if (status != "finished") {
            respond(ex, 422, mapOf("message" to "Only finishing a chat is supported"))
            return
        }
        if (chat.status !in endedStatuses) {
            chat.status = "finished"
            chat.endedBy = "end_user"
            chat.agent?.let { ConversationsService.removeParticipant(chat.channelSid, agentIdentity(it)) }
            assignQueuedChats()
        }
        respond(ex, 200, chatJson(chat))
    }

    /** The end user's identity in the chat's conversation, which it joins, with a token for it. */
    private fun chatAccessToken(chat: Chat): Map<String, String> {
        val identity = "end_user-${chat.endUserId}"
        chat.endUserIdentity = identity
        ConversationsService.addParticipant(chat.channelSid, identity)
        return mapOf("identity" to identity, "token" to ConversationsService.issueToken(identity))
    }

    /** Each queued chat, oldest first, goes to an agent of its menu who has no chat under way. */
    @Synchronized
    private fun assignQueuedChats() {
        chats.values.sortedBy { it.id }.filter { it.status == "queued" }.forEach { chat ->
            val busy = chats.values.filter { it.status == "assigned" }.mapNotNull { it.agent?.id }.toSet()
            val agent = seed.agents.orEmpty().firstOrNull { chat.menuId in it.menus && it.id !in busy }
                ?: return@forEach
            chat.agent = agent
            chat.status = "assigned"
            ConversationsService.addParticipant(chat.channelSid, agentIdentity(agent))
        }
    }


    private fun agentIdentity(agent: AgentSeed) = "user-${agent.id}"

    // ---- [support-chat] task virtual agent ----

    /** The agent tells the chat it is handed to [va]; the end user's next messages go to it (task_va_messages). */
    private fun startTaskVa(chat: Chat, agent: AgentSeed, va: VirtualAgentSeed) {
        chat.taskVa = va
        ConversationsService.addParticipant(chat.channelSid, "virtual_agent-${va.id}")
        val notice = JsonObject().apply {
            addProperty("type", "noti")
            addProperty("event", "taskVaStarted")
            addProperty("name", va.name)
            add("agent", JsonObject().apply { addProperty("id", agent.id); addProperty("name", agent.name) })
        }
        agentSide.execute { ConversationsService.postMessage(chat.channelSid, agentIdentity(agent), notice.toString()) }
    }

    /**
     * POST: the end user's message to the chat's task virtual agent, which answers it in the conversation with a
     * server message naming its answer; GET {id}: a message's content, as the server message names it.
     */
    private fun taskVaMessage(ex: HttpExchange, method: String, path: String, endUserId: Int) {
        val parts = path.split('/')
        val chat = chats[parts[1].toInt()]?.takeIf { it.endUserId == endUserId }
        val va = chat?.taskVa
        if (chat == null || va == null) {
            respond(ex, 404, mapOf("message" to "No task virtual agent in this chat"))
            return
        }
        if (method == "GET" && parts.size == 4) {
            val message = chat.taskVaMessages.firstOrNull { it.id == parts[3].toInt() }
            if (message == null) respond(ex, 404, mapOf("message" to "No such message"))
            else respond(ex, 200, mapOf("id" to message.id, "content" to message.content))
            return
        }
        val text = runCatching { JsonParser.parseString(readBody(ex)).asJsonObject.get("content").asString }.getOrNull()
        if (method != "POST" || parts.size != 3 || text == null) {
            respond(ex, 422, mapOf("message" to "A text message is expected"))
            return
        }
        val sent = TaskVaMessage(chat.taskVaMessages.size + 1, va.id, JsonObject().apply {
            addProperty("type", "text"); addProperty("content", text) }.toString())
        val answer = TaskVaMessage(sent.id + 1, va.id, JsonObject().apply {
            addProperty("type", "text"); addProperty("content", "${va.name} here: I'm looking up \"$text\".") }.toString())
        chat.taskVaMessages += listOf(sent, answer)
        respond(ex, 200, mapOf("id" to sent.id, "task_va_id" to va.id, "participant_id" to chat.endUserId,
            "content" to JsonParser.parseString(sent.content)))
        val serverMessage = JsonObject().apply { addProperty("type", "server_message"); addProperty("message_id", answer.id) }
        agentSide.execute { ConversationsService.postMessage(chat.channelSid, "virtual_agent-${va.id}", serverMessage.toString()) }
    }

    // ---- [support-more] a communication had before a test's screen ----

    /**
     * A chat the end user [identifier] (the host JWT's identifier, who may not have signed in yet) had on [menuId],
     * answered by the first agent of that menu and finished by the agent, as the SDK's rating, survey and smart action
     * screens follow one.
     */
    fun finishedChat(identifier: String, menuId: Int): Chat {
        val user = endUsers.computeIfAbsent(identifier) { EndUser(nextEndUserId.getAndIncrement(), it, null, null) }
        val chat = Chat(nextChatId.getAndIncrement(), user.id, menuId, seed.defaultLanguage, false)
        chat.agent = seed.agents.orEmpty().firstOrNull { menuId in it.menus }
        chat.status = "finished"
        chat.endedBy = "agent"
        chats[chat.id] = chat
        ConversationsService.createConversation(chat.channelSid, "chat ${chat.id}")
        return chat
    }

    /** A call the backend places to the end user [identifier] (who may not have signed in yet) on [menuId], taken by a free agent: its id. */
    fun ongoingCall(identifier: String, menuId: Int): Int? {
        endUsers.computeIfAbsent(identifier) { EndUser(nextEndUserId.getAndIncrement(), it, null, null) }
        return placeCall(identifier = identifier, menuId = menuId)?.get("call_id")?.toInt()
    }

    /** The chat as GET chats/{id} answers it (what the SDK keeps of a chat it had). */
    fun chatJson(chat: Chat): JsonObject = JsonObject().apply {
        addProperty("id", chat.id)
        seed.company.get("csat_settings")?.let { add("csat_settings", it) }
        seed.company.get("survey_enabled")?.let { add("survey_enabled", it) }
        addProperty("status", chat.status)
        addProperty("provider_type", "twilio_conversations")
        addProperty("provider_channel_id", chat.channelSid)
        addProperty("region", "us1")
        chat.lang?.let { addProperty("lang", it) }
        addProperty("verification_required", false)
        chat.endedBy?.let { addProperty("ended_by", it) }
        endUsers.values.firstOrNull { it.id == chat.endUserId }?.let { user ->
            add("end_user", JsonObject().apply {
                addProperty("id", user.id)
                addProperty("identifier", user.identifier)
                addProperty("name", user.name ?: "")
                user.email?.let { addProperty("email", it) }
            })
        }
        chat.agent?.let { agent ->
            add("agent", JsonObject().apply { addProperty("id", agent.id); addProperty("name", agent.name) })
        }
        findById(seed.menus, chat.menuId)?.let { menu ->
            add("menus", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("id", menu.id)
                    addProperty("name", menu.names[chat.lang] ?: menu.names[seed.defaultLanguage] ?: menu.names.values.first())
                })
            })
            menu.channels?.getAsJsonObject("chat")?.get("email")?.let { add("email_address", it) }
        }
    }

    private val endedStatuses = setOf("finished", "canceled", "failed")

    /**
     * The end user's ended chats, newest first, [perPage] to a page (pages from 1): each with its
     * conversation's messages as entries (role end_user or agent, the agent's user data).
     */
    private fun chatHistories(endUserId: Int, page: Int, perPage: Int): JsonObject {
        val ended = chats.values.filter { it.endUserId == endUserId && it.status in endedStatuses }
            .sortedByDescending { it.id }
        val from = ((page - 1) * perPage).coerceIn(0, ended.size)
        val onPage = ended.subList(from, (from + perPage).coerceAtMost(ended.size))
        return JsonObject().apply {
            add("chats", JsonArray().apply {
                onPage.forEach { chat ->
                    add(JsonObject().apply {
                        addProperty("comm_type", "chat")
                        addProperty("comm_id", chat.id)
                        addProperty("timezone", "UTC")
                        add("entries", JsonArray().apply {
                            ConversationsService.messages(chat.channelSid).forEach { message ->
                                val body = runCatching { JsonParser.parseString(message.body).asJsonObject }.getOrNull()
                                    ?: return@forEach
                                val agent = chat.agent?.takeIf { message.author == agentIdentity(it) }
                                add(JsonObject().apply {
                                    addProperty("timestamp", message.dateCreatedAsDate.time / 1000)
                                    add("body", body)
                                    addProperty("role", if (message.author == chat.endUserIdentity) "end_user" else "agent")
                                    agent?.let {
                                        add("user_data", JsonObject().apply {
                                            addProperty("id", it.id); addProperty("name", it.name)
                                        })
                                    }
                                })
                            }
                        })
                    })
                }
            })
            add("pagination", JsonObject().apply {
                if (from + perPage < ended.size) addProperty("next_page", page + 1)
                addProperty("per_page", perPage)
            })
        }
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
