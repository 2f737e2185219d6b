// Stand-in for the account-management endpoints of the app's backend (part of MitavikBackend, which
// routes to it and seeds it from the `vehicles` and `billingMethods` of mitavik-backend.json): the
// signed-in user's payment methods on the Phxx API (ordered list, cards by
// status with a Luhn check of the number, PayPal approval and the approval page the web view
// loads, the prepaid wallet, Google Pay as a digital payment, reordering) and vehicles (list, add,
// update, delete). Every answer is computed from the seeded rows and what each user added since the
// start; nothing is paid or charged here.
package standin.backend

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class ManageBackend(seedVehicles: List<JsonObject>, seedBillingMethods: List<JsonObject>, private val origin: () -> String) {

    private class Card(val id: Int, val status: String, val brand: String, val last4: String, val month: Int, val year: Int, val zip: String?)
    private class Wallet(val id: Int, var firstname: String?, var lastname: String?, var address: Map<String, String>?, var reload: Double?)
    private class PayPal(val id: Int, val token: String)
    class VehicleRow(val vehicleId: Int, var vrn: String, var state: String?, var country: String?, var description: String?, var default: Boolean, var vin: String?)

    private class Account {
        val cards = ConcurrentHashMap<String, Card>()
        var wallet: Wallet? = null
        var payPal: PayPal? = null
        var googlePayId: Int? = null
        val order = ConcurrentHashMap<Int, Int>()
        var preferredId: Int? = null
        val vehicles = java.util.concurrent.CopyOnWriteArrayList<VehicleRow>()
        val pendingPayPal = ConcurrentHashMap.newKeySet<String>()
        val approvedPayPal = ConcurrentHashMap.newKeySet<String>()
        /** Notification settings: (option id, method) to active; unset ones are off. */
        val reminders = ConcurrentHashMap<Pair<Int, String>, Boolean>()
    }

    private val gson = Gson()
    private val nextId = AtomicInteger(50001)
    private val accounts = ConcurrentHashMap<Int, Account>()
    /** PayPal approval tokens handed out, by the user they were handed to. */
    private val payPalTokens = ConcurrentHashMap<String, Int>()

    private fun account(userId: Int) = accounts.getOrPut(userId) { Account() }

    init {
        // Seed rows carry their user's id beside the fields the API sends.
        seedVehicles.forEach { v ->
            val row = gson.fromJson(v, VehicleRow::class.java)
            nextId.updateAndGet { maxOf(it, row.vehicleId + 1) }
            account(v.get("userId").asInt).vehicles += row
        }
        seedBillingMethods.forEach { b ->
            val id = b.get("billingMethodId").asInt
            nextId.updateAndGet { maxOf(it, id + 1) }
            val a = account(b.get("userId").asInt)
            when (b.get("billingType").asString) {
                "Creditcard" -> b.getAsJsonObject("creditCard").let { c ->
                    val status = c.get("cardStatus").asString
                    a.cards[status] = Card(id, status, c.get("cardBrand").asString, c.get("last4Digits").asString,
                        c.get("expiryMonth").asInt, c.get("expiryYear").asInt, c.get("zipCode")?.asString)
                }
                "Paypal" -> a.payPal = PayPal(id, b.getAsJsonObject("payPal").get("token").asString)
            }
            a.order[id] = b.get("sortOrder")?.asInt ?: 0
            if (b.get("preferred")?.asBoolean == true) a.preferredId = id
        }
    }

    /** True when [userId] has a stored payment method (card, PayPal, wallet or Google Pay). */
    fun hasPaymentMethod(userId: Int): Boolean =
        accounts[userId]?.let { it.cards.isNotEmpty() || it.payPal != null || it.wallet != null || it.googlePayId != null } == true

    /** True when [path] (with its leading slash) is one of these endpoints. */
    fun serves(method: String, path: String): Boolean = route(method, path) != null

    /**
     * Answers a request routed here: JSON bodies, the approval page as HTML, its Agree link as a
     * redirect. [userId] is the signed-in user (null when the request carries no valid token).
     */
    fun handle(ex: HttpExchange, userId: Int?) {
        val path = ex.requestURI.path
        val handler = route(ex.requestMethod.uppercase(), path)!!
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val (code, answer) = if (handler.signedIn && userId == null) Pair(401, mapOf("message" to "Unauthorized"))
            else handler.run(path, ex.requestURI.rawQuery.orEmpty(), body, userId ?: 0)
        val html = answer is String
        if (code == 302) ex.responseHeaders.set("Location", answer as String)
        val bytes = (if (html) answer as String else gson.toJson(answer)).toByteArray()
        ex.responseHeaders.set("Content-Type", if (html) "text/html; charset=utf-8" else "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private class Handler(val signedIn: Boolean, val run: (String, String, String, Int) -> Pair<Int, Any>)

    private fun route(method: String, path: String): Handler? {
        if (path.startsWith("/paypal-approval/")) {
            return if (method == "GET") Handler(false) { p, q, _, _ -> approvalPage(p.removePrefix("/paypal-approval/"), q) } else null
        }
        val p = path.takeIf { it.startsWith("/lotpayapi/") }?.removePrefix("/lotpayapi/") ?: return null
        val lower = p.lowercase()
        return when {
            method == "GET" && lower == "account/paymentmethods" -> Handler(true) { _, _, _, u -> Pair(200, ordered(u)) }
            method == "POST" && lower == "account/paymentmethods/order" -> Handler(true) { _, _, b, u -> reorder(u, b) }
            method == "POST" && lower.startsWith("account/paymentmethod/card/") -> Handler(true) { _, _, b, u -> addCard(u, p.substringAfterLast('/'), b) }
            method == "DELETE" && lower.startsWith("account/paymentmethod/card/") -> Handler(true) { _, _, _, u -> deleteCard(u, p.substringAfterLast('/')) }
            method == "GET" && lower == "registration/paymentoptions/paypal-approval" -> Handler(true) { _, _, _, u -> payPalApproval(u) }
            method == "POST" && lower == "account/paymentmethod/paypal" -> Handler(true) { _, _, b, u -> addPayPal(u, b) }
            method == "DELETE" && lower == "account/paymentmethod/paypal" -> Handler(true) { _, _, _, u ->
                if (account(u).payPal == null) Pair(404, mapOf("message" to "No PayPal account")) else { account(u).payPal = null; Pair(200, mapOf("deleted" to true)) }
            }
            method == "POST" && lower == "account/paymentmethod/wallet" -> Handler(true) { _, _, b, u -> updateWallet(u, b) }
            method == "DELETE" && lower == "account/paymentmethod/wallet" -> Handler(true) { _, _, _, u ->
                if (account(u).wallet == null) Pair(404, mapOf("message" to "No wallet")) else { account(u).wallet = null; Pair(200, mapOf("deleted" to true)) }
            }
            method == "POST" && lower == "account/paymentmethod/digitalpay" -> Handler(true) { _, _, _, u ->
                val a = account(u); val id = a.googlePayId ?: nextId.getAndIncrement().also { a.googlePayId = it }
                Pair(200, method(id, "GooglePay", a))
            }
            method == "GET" && lower == "account/reminders" -> Handler(true) { _, _, _, u -> Pair(200, reminders(u)) }
            method == "PUT" && lower == "account/reminders" -> Handler(true) { _, _, b, u -> updateReminders(u, b) }
            method == "GET" && lower == "account/vehicles" -> Handler(true) { _, _, _, u ->
                val list = account(u).vehicles.toList(); Pair(200, mapOf("count" to list.size, "vehicles" to list))
            }
            method == "POST" && lower == "account/vehicles" -> Handler(true) { _, _, b, u -> addVehicle(u, b) }
            method == "PUT" && lower.startsWith("account/vehicle/") -> Handler(true) { _, _, b, u -> updateVehicle(u, p.substringAfterLast('/').toIntOrNull(), b) }
            method == "DELETE" && lower.startsWith("account/vehicle/") -> Handler(true) { _, _, _, u ->
                val id = p.substringAfterLast('/').toIntOrNull()
                if (account(u).vehicles.removeIf { it.vehicleId == id }) Pair(200, mapOf("deleted" to id)) else Pair(404, mapOf("message" to "No vehicle $id"))
            }
            else -> null
        }
    }

    // ---- notification settings ----

    /** The email/SMS options the settings screen offers (started, ended, reminder, receipt), each with its methods. */
    private val reminderOptions = listOf(45 to listOf("Email"), 22 to listOf("Sms"), 23 to listOf("Email", "Sms"), 212 to listOf("Email"))

    private fun reminders(userId: Int): Map<String, Any> {
        val a = account(userId)
        return mapOf("options" to reminderOptions.map { (id, methods) ->
            mapOf("optionId" to id, "userOptions" to methods.map { m -> mapOf("method" to m, "active" to (a.reminders[id to m] == true)) })
        })
    }

    /** Stores each setting of an offered option and method; anything else is refused. */
    private fun updateReminders(userId: Int, body: String): Pair<Int, Any> {
        val settings = JsonParser.parseString(body).asJsonObject.getAsJsonArray("settings")
        val parsed = settings.map { it.asJsonObject }.map { Triple(it.get("optionId").asInt, it.get("method").asString, it.get("active").asBoolean) }
        if (parsed.any { (id, m, _) -> reminderOptions.none { it.first == id && m in it.second } }) {
            return Pair(400, mapOf("code" to "PM-400", "message" to "Unknown notification option"))
        }
        parsed.forEach { (id, m, on) -> account(userId).reminders[id to m] = on }
        return Pair(200, mapOf("updated" to parsed.size))
    }

    // ---- payment methods ----

    private fun method(id: Int, type: String, a: Account, extra: Map<String, Any?> = emptyMap()): Map<String, Any?> {
        val sort = a.order[id] ?: 0
        return mapOf("billingMethodId" to id, "billingType" to type, "sortOrder" to sort, "effectiveOrder" to sort,
            "preferred" to (a.preferredId == id)) + extra
    }

    private fun ordered(userId: Int): Map<String, Any> {
        val a = account(userId)
        val rows = mutableListOf<Map<String, Any?>>()
        a.cards.values.sortedBy { it.status }.forEach { c ->
            rows += method(c.id, "Creditcard", a, mapOf("creditCard" to mapOf("cardBrand" to c.brand, "cardStatus" to c.status,
                "expiryMonth" to c.month, "expiryYear" to c.year, "last4Digits" to c.last4, "zipCode" to c.zip)))
        }
        a.payPal?.let { rows += method(it.id, "Paypal", a, mapOf("payPal" to mapOf("name" to "PayPal", "token" to it.token))) }
        a.wallet?.let { w ->
            rows += method(w.id, "Prepaid", a, mapOf("wallet" to mapOf("balance" to 0, "replenishmentAmount" to w.reload,
                "walletAddress" to w.address, "firstname" to w.firstname, "lastname" to w.lastname)))
        }
        a.googlePayId?.let { rows += method(it, "GooglePay", a) }
        // Preferred first, then by the order the user set, then by when it was added.
        val sorted = rows.sortedWith(compareBy<Map<String, Any?>>({ it["preferred"] != true }, { it["sortOrder"] as Int }, { it["billingMethodId"] as Int }))
        return mapOf("orderedBillingMethods" to sorted)
    }

    private fun reorder(userId: Int, body: String): Pair<Int, Any> {
        val a = account(userId)
        val req = gson.fromJson(body, JsonObject::class.java)
        req?.getAsJsonArray("paymentMethodOrder")?.forEach { e ->
            val o = e.asJsonObject
            val id = o.get("billingMethodId")?.asInt ?: return@forEach
            a.order[id] = o.get("sortOrder")?.asInt ?: 0
            if (o.get("isPreferred")?.asBoolean == true) a.preferredId = id
        }
        return Pair(200, ordered(userId))
    }

    private fun addCard(userId: Int, statusSegment: String, body: String): Pair<Int, Any> {
        val req = gson.fromJson(body, JsonObject::class.java) ?: JsonObject()
        val status = statusSegment.uppercase()
        if (status != "PRIMARY" && status != "SECONDARY") return Pair(400, mapOf("message" to "Unknown card status $statusSegment"))
        val number = req.get("cardNumber")?.asString.orEmpty().filter { it.isDigit() }
        if (!luhn(number)) return Pair(400, mapOf("message" to "Invalid card number", "errorCode" to "PM-4001"))
        val month = req.get("expiryMonth")?.asInt ?: 0
        val year = req.get("expiryYear")?.asInt ?: 0
        val now = Calendar.getInstance()
        val nowYear = now.get(Calendar.YEAR); val nowMonth = now.get(Calendar.MONTH) + 1
        if (month !in 1..12 || year < nowYear || (year == nowYear && month < nowMonth)) {
            return Pair(400, mapOf("message" to "Card expired", "errorCode" to "PM-4002"))
        }
        val a = account(userId)
        val old = a.cards[status]
        a.cards[status] = Card(old?.id ?: nextId.getAndIncrement(), status, brand(number), number.takeLast(4), month, year, req.get("zipCode")?.asString)
        return Pair(200, mapOf("cardStatus" to status))
    }

    private fun deleteCard(userId: Int, statusSegment: String): Pair<Int, Any> =
        if (account(userId).cards.remove(statusSegment.uppercase()) != null) Pair(200, mapOf("deleted" to statusSegment))
        else Pair(404, mapOf("message" to "No $statusSegment card"))

    private fun payPalApproval(userId: Int): Pair<Int, Any> {
        val token = "EC-" + nextId.getAndIncrement()
        payPalTokens[token] = userId
        account(userId).pendingPayPal += token
        return Pair(200, mapOf(
            "url" to "${origin()}/paypal-approval/$token",
            "returnUrl" to "${origin()}/paypal-return",
            "cancelUrl" to "${origin()}/paypal-cancel",
            "token" to token,
        ))
    }

    /** The page the PayPal web view loads: its Agree link (or `?approve=1`) approves the token and goes to the return URL. */
    private fun approvalPage(token: String, query: String): Pair<Int, Any> {
        val userId = payPalTokens[token] ?: return Pair(404, "<html><body>Unknown token</body></html>")
        if (query.contains("approve=1")) {
            account(userId).approvedPayPal += token
            return Pair(302, "${origin()}/paypal-return?token=$token")
        }
        return Pair(200, "<html><body><h1>Log in to PayPal</h1>" +
            "<a id=\"agree\" href=\"/paypal-approval/$token?approve=1\">Agree and continue</a> " +
            "<a id=\"cancel\" href=\"/paypal-cancel?token=$token\">Cancel</a></body></html>")
    }

    private fun addPayPal(userId: Int, body: String): Pair<Int, Any> {
        val token = gson.fromJson(body, JsonObject::class.java)?.get("token")?.asString.orEmpty()
        val a = account(userId)
        if (token !in a.pendingPayPal) return Pair(400, mapOf("message" to "Unknown PayPal token"))
        a.pendingPayPal -= token
        a.payPal = PayPal(a.payPal?.id ?: nextId.getAndIncrement(), token)
        return Pair(200, mapOf("token" to token))
    }

    private fun updateWallet(userId: Int, body: String): Pair<Int, Any> {
        val req = gson.fromJson(body, JsonObject::class.java) ?: JsonObject()
        val a = account(userId)
        val reload = req.get("rebuildAmount")?.takeIf { !it.isJsonNull }?.asDouble
        val w = a.wallet
        if (w == null) {
            val first = req.get("firstname")?.asString
            if (first.isNullOrBlank()) return Pair(400, mapOf("message" to "No wallet to update"))
            @Suppress("UNCHECKED_CAST")
            val address = req.get("walletAddress")?.let { gson.fromJson(it, Map::class.java) as Map<String, String> }
            a.wallet = Wallet(nextId.getAndIncrement(), first, req.get("lastname")?.asString, address, reload)
        } else {
            w.reload = reload
        }
        return Pair(200, mapOf("replenishmentAmount" to reload))
    }

    // ---- vehicles ----

    private fun addVehicle(userId: Int, body: String): Pair<Int, Any> {
        val v = gson.fromJson(body, VehicleRow::class.java) ?: return Pair(400, mapOf("message" to "No vehicle"))
        val plate = v.vrn?.trim().orEmpty()
        val a = account(userId)
        if (plate.isEmpty()) return Pair(400, mapOf("message" to "License plate required"))
        if (a.vehicles.any { it.vrn.equals(plate, true) && it.state == v.state }) return Pair(409, mapOf("message" to "Vehicle already exists"))
        if (a.vehicles.size >= 5) return Pair(400, mapOf("message" to "Too many vehicles"))
        val row = VehicleRow(nextId.getAndIncrement(), plate, v.state, v.country, v.description, v.default || a.vehicles.isEmpty(), v.vin)
        if (row.default) a.vehicles.forEach { it.default = false }
        a.vehicles += row
        return Pair(200, mapOf("id" to row.vehicleId))
    }

    private fun updateVehicle(userId: Int, id: Int?, body: String): Pair<Int, Any> {
        val a = account(userId)
        val row = a.vehicles.firstOrNull { it.vehicleId == id } ?: return Pair(404, mapOf("message" to "No vehicle $id"))
        val v = gson.fromJson(body, VehicleRow::class.java) ?: return Pair(400, mapOf("message" to "No vehicle"))
        if (v.default) a.vehicles.forEach { it.default = false }
        row.vrn = v.vrn ?: row.vrn; row.state = v.state; row.country = v.country; row.description = v.description
        row.default = v.default; row.vin = v.vin
        return Pair(200, mapOf("id" to row.vehicleId))
    }

    companion object {
        /** The Luhn (mod 10) check digit test of a card number of 12 to 19 digits. */
        fun luhn(number: String): Boolean {
            if (number.length !in 12..19) return false
            val sum = number.reversed().mapIndexed { i, c ->
                val d = c - '0'
                if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
            }.sum()
            return sum % 10 == 0
        }

        fun brand(number: String): String = when {
            number.startsWith("4") -> "visa"
            number.startsWith("34") || number.startsWith("37") -> "americanexpress"
            number.take(2).toIntOrNull() in 51..55 || number.take(4).toIntOrNull() in 2221..2720 -> "mastercard"
            number.startsWith("6011") || number.startsWith("65") -> "discover"
            number.take(4).toIntOrNull() in 3528..3589 -> "jcb"
            else -> "unknown"
        }
    }
}
