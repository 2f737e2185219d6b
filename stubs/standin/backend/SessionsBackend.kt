// Stand-in for the gated parking service of the app's backend (on the primary host; part of
// MitavikBackend, which routes to it): the ticket takeover. Answers are computed from the gated
// zones of the "gatedParking" part of mitavik-backend.json (each with the tickets its entry gate has
// issued) and from the takeovers made since the start: a takeover needs the signed-in user's PM
// token, a ticket issued at that zone and a stored payment method (asked of ManageBackend); a ticket
// already taken over answers with its existing takeover (GPK-1002). The gate handles a takeover one
// step per status read (Received, Pushed, then SessionStarted); a cancel marks it PaymentCancelled.
// On the Phxx API, a scanned off-street ticket (POST parking/offstreet/ticket) starts the signed-in user's
// session at the gate that issued it, once per ticket.
// The account barcode (GET account/barcode, signed in): the user's own serial, made on the first ask and
// kept, with parked true once a gated zone's entry gate has read that serial ([enterWithBarcode]).
package standin.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class SessionsBackend(
    seed: Seed?,
    private val userOfPmToken: (String) -> Int?,
    private val hasPaymentMethod: (Int) -> Boolean,
) {

    class Seed(val zones: List<GatedZone> = emptyList())

    class GatedZone(val internalZoneCode: String, val tickets: List<String> = emptyList())

    class Takeover(val uuid: String, val userId: Int, val internalZoneCode: String, val ticket: String, @Volatile var state: String)

    private val zones = seed?.zones.orEmpty()
    private val OFFSTREET = "/lotpayapi/parking/offstreet/ticket"
    private val BARCODE = "/lotpayapi/account/barcode"
    private val gson = Gson()

    /** The takeovers made since the start, by uuid. */
    val takeovers = ConcurrentHashMap<String, Takeover>()

    /** The off-street sessions started from tickets since the start, by ticket. */
    val ticketSessions = ConcurrentHashMap<String, Map<String, Any>>()

    /** Each user's account barcode serial, by user id. */
    private val barcodes = ConcurrentHashMap<Int, String>()

    /** The gated zone each barcode serial entered at, by serial (the user is parked there). */
    val barcodeEntries = ConcurrentHashMap<String, String>()

    fun serves(path: String): Boolean = path.startsWith("/gatedparking/v2/") || path == OFFSTREET || path == BARCODE

    /** The entry gate of a seeded gated zone reads an account barcode: its user is parked there. False for an unknown zone or serial. */
    fun enterWithBarcode(serial: String, internalZoneCode: String): Boolean {
        if (zones.none { it.internalZoneCode == internalZoneCode } || serial !in barcodes.values) return false
        return barcodeEntries.putIfAbsent(serial, internalZoneCode) == null
    }

    fun answer(method: String, path: String, rawQuery: String?, body: String, userId: Int? = null): Pair<Int, Any> {
        val json = gson.fromJson(body.ifBlank { "{}" }, JsonObject::class.java) ?: JsonObject()
        if (path == BARCODE) return if (method == "GET") barcode(userId) else 404 to error("PM-404", "No route")
        if (path == OFFSTREET) return if (method == "POST") offstreet(json.get("TicketCodeId")?.asString.orEmpty(), userId) else 404 to error("PM-404", "No route")
        return when ("$method ${path.removePrefix("/gatedparking/v2/")}") {
            "POST tickets" -> create(json)
            "GET tickets/status" -> status(rawQuery.orEmpty().split('&').firstOrNull { it.startsWith("uuid=") }?.substringAfter('=').orEmpty())
            "POST payments/cancel" -> cancel(json.get("externalCustomerId")?.asString.orEmpty())
            else -> 404 to error("GPK-404", "No route for $method $path")
        }
    }

    private fun create(json: JsonObject): Pair<Int, Any> {
        val userId = userOfPmToken(json.get("userToken")?.asString.orEmpty()) ?: return 401 to error("PM-401", "Unauthorized")
        val zoneCode = json.get("internalZoneCode")?.asString.orEmpty()
        val ticket = json.get("ticket")?.asString.orEmpty()
        if (zones.none { it.internalZoneCode == zoneCode && ticket in it.tickets }) return 404 to error("GPK-1001", "Ticket $ticket not found at $zoneCode")
        if (!hasPaymentMethod(userId)) return 400 to error("MD-1001", "A payment method is required")
        synchronized(takeovers) {
            takeovers.values.firstOrNull { it.internalZoneCode == zoneCode && it.ticket == ticket && it.state != "PaymentCancelled" }?.let {
                return 409 to mapOf("uuid" to it.uuid, "errorCode" to "GPK-1002", "error" to "Ticket $ticket is already taken over")
            }
            val takeover = Takeover(UUID.randomUUID().toString(), userId, zoneCode, ticket, "Received")
            takeovers[takeover.uuid] = takeover
            return 200 to mapOf("uuid" to takeover.uuid, "message" to "Received")
        }
    }

    private fun status(uuid: String): Pair<Int, Any> {
        val takeover = takeovers[uuid] ?: return 404 to error("GPK-1001", "No takeover $uuid")
        takeover.state = when (takeover.state) {
            "Received" -> "Pushed"
            "Pushed" -> "SessionStarted"
            else -> takeover.state
        }
        return 200 to mapOf("state" to takeover.state)
    }

    private fun cancel(uuid: String): Pair<Int, Any> {
        val takeover = takeovers[uuid] ?: return 404 to error("GPK-1001", "No takeover $uuid")
        takeover.state = "PaymentCancelled"
        return 200 to mapOf("transactionId" to "TT-" + uuid.take(8), "message" to "Cancelled")
    }

    private fun barcode(userId: Int?): Pair<Int, Any> {
        if (userId == null) return 401 to mapOf("errorMessage" to "Unauthorized")
        val serial = barcodes.computeIfAbsent(userId) { "PM%012d".format(Math.floorMod(UUID.randomUUID().mostSignificantBits, 1_000_000_000_000L)) }
        return 200 to mapOf("parked" to barcodeEntries.containsKey(serial), "serial" to serial)
    }

    private fun offstreet(ticket: String, userId: Int?): Pair<Int, Any> {
        if (userId == null) return 401 to mapOf("errorMessage" to "Unauthorized")
        val zone = zones.firstOrNull { ticket in it.tickets } ?: return 404 to mapOf("errorMessage" to "Ticket $ticket not found")
        val started = mapOf("transactionId" to "OS-$ticket", "startTimeLocal" to java.time.LocalDateTime.now().withNano(0).toString(),
            "parkingUri" to "offstreet/${zone.internalZoneCode}/$ticket")
        if (ticketSessions.putIfAbsent(ticket, started) != null) return 409 to mapOf("errorMessage" to "Ticket $ticket is already in use")
        return 200 to started
    }

    private fun error(code: String, message: String) = mapOf("errorCode" to code, "error" to message)
}
