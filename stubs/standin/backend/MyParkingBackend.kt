// Stand-in for the "My parking" endpoints of the app's backend (part of MitavikBackend, which routes
// to it). It keeps the one store of on-demand sessions, [sessions]: those seeded and those the app starts
// (POST parking/active, answered by OnDemandBackend through [start]). On the Phxx API: the signed-in user's
// active on-demand sessions (GET parking/active, merged with the reservations that ReservationsBackend holds),
// one of them (GET parking/active/{id}, as a one-action list; 404 for another user's), a session zone's details with its
// allowed extension durations (GET parking/zone/{code}?ParkingActionId=), extending a session
// (PUT parking/active/{id} with the request's durationInMinutes: it ends that much later, priced like the
// session for its new length) and stopping a session (DELETE parking/active/{id}: it ends now, priced for
// the minutes parked). A session is priced at its zone's hourly rate for the minutes from its start to its
// stop, with the billing method it was started with. Every answer is computed
// from the "myParking" part of mitavik-backend.json (zones and sessions, a session's times given
// relative to the start of the stand-in), the sessions started since and the clock.
package standin.backend

import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URLDecoder
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class MyParkingBackend(seed: Seed?, private val reservations: ReservationsBackend) {

    class Seed(val zones: List<Zone> = emptyList(), val sessions: List<SessionSeed> = emptyList())

    class HourMinutes(val hour: Int, val minutes: List<Int>)

    class Zone(
        val zoneId: Int, val internalZoneCode: String, val signageCode: String, val locationName: String,
        val latitude: Double, val longitude: Double, val hourlyRate: Double, val extensions: List<HourMinutes> = emptyList(),
    )

    class SessionSeed(
        val id: Int, val userId: Int, val internalZoneCode: String, val startedMinutesAgo: Long,
        val durationMinutes: Long, val canExtend: Boolean, val canStop: Boolean,
    )

    class Session(val id: Int, val userId: Int, val zone: Zone, val start: LocalDateTime, var stop: LocalDateTime,
                  val canExtend: Boolean, val canStop: Boolean, val billingMethodId: Int? = null) {
        /** The hourly rate × the minutes from start to stop / 60, rounded to cents (as the on-demand prices). */
        val price: BigDecimal get() = BigDecimal.valueOf(zone.hourlyRate)
            .multiply(BigDecimal.valueOf(Duration.between(start, stop).toMinutes()))
            .divide(BigDecimal.valueOf(60), 2, RoundingMode.HALF_UP)
    }

    private val data = seed ?: Seed()
    private val wireDate = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
    /** Every session by id: the seeded ones and those started through [start]. */
    val sessions = ConcurrentHashMap<Int, Session>().apply {
        val now = LocalDateTime.now(ZoneOffset.UTC).withNano(0)
        data.sessions.forEach { s ->
            val zone = data.zones.first { it.internalZoneCode == s.internalZoneCode }
            val start = now.minusMinutes(s.startedMinutesAgo)
            put(s.id, Session(s.id, s.userId, zone, start, start.plusMinutes(s.durationMinutes), s.canExtend, s.canStop))
        }
    }

    private val nextId = AtomicInteger(1000)

    /** Starts [userId]'s session in [zone] now, for [minutes], paid with [billingMethodId]; it may be extended when the zone has extensions. */
    fun start(userId: Int, zone: Zone, minutes: Long, billingMethodId: Int?): Session {
        val now = LocalDateTime.now(ZoneOffset.UTC).withNano(0)
        val session = Session(nextId.getAndIncrement(), userId, zone, now, now.plusMinutes(minutes), zone.extensions.isNotEmpty(), true, billingMethodId)
        sessions[session.id] = session
        return session
    }

    /** True when [path] (as requested, with its leading slash) is one of these endpoints. */
    fun serves(method: String, path: String): Boolean {
        val phxx = path.removePrefix("/lotpayapi/").takeIf { path.startsWith("/lotpayapi/") } ?: return false
        return method == "GET" && (phxx == "parking/active" ||
            phxx.startsWith("parking/zone/") && data.zones.any { it.internalZoneCode == phxx.substringAfterLast('/') }) ||
            (method == "GET" || method == "DELETE" || method == "PUT") && phxx.startsWith("parking/active/") && sessions.containsKey(phxx.substringAfterLast('/').toIntOrNull())
    }

    /** The status and body for a request this backend [serves]; [userId] is the signed-in user or null. */
    fun answer(method: String, path: String, rawQuery: String?, body: String, userId: Int?): Pair<Int, Any> {
        if (userId == null) return Pair(401, mapOf("errorMessage" to "Unauthorized"))
        val phxx = path.removePrefix("/lotpayapi/")
        return if (phxx == "parking/active") active(method, path, rawQuery, body, userId)
        else if (method == "PUT") extend(phxx.substringAfterLast('/').toInt(), body, userId)
        else if (method == "DELETE") stop(phxx.substringAfterLast('/').toInt(), userId)
        else if (phxx.startsWith("parking/active/")) detail(phxx.substringAfterLast('/').toInt(), userId)
        else zoneDetails(phxx.substringAfterLast('/'), parseQuery(rawQuery)["ParkingActionId"]?.toIntOrNull(), userId)
    }

    private fun active(method: String, path: String, rawQuery: String?, body: String, userId: Int): Pair<Int, Any> {
        val now = LocalDateTime.now(ZoneOffset.UTC)
        @Suppress("UNCHECKED_CAST")
        val booked = (reservations.answer(method, path, rawQuery, body, userId)?.second as? Map<String, Any?>)
            ?.get("actions") as? List<Any?> ?: emptyList()
        val own = sessions.values.filter { it.userId == userId && it.stop.isAfter(now) }.sortedBy { it.stop }.map(::sessionJson)
        val actions = own + booked
        return Pair(200, mapOf("count" to actions.size, "totalPages" to 1, "hasAddPromoErrors" to false, "actions" to actions))
    }

    /** One of the user's sessions, as the session detail reads it. */
    private fun detail(id: Int, userId: Int): Pair<Int, Any> {
        val session = sessions[id]?.takeIf { it.userId == userId }
            ?: return Pair(404, mapOf("errorMessage" to "No such parking session"))
        return Pair(200, mapOf("count" to 1, "totalPages" to 1, "hasAddPromoErrors" to false, "actions" to listOf(sessionJson(session))))
    }

    /** The zone of one of the user's sessions, with the durations it may still be extended by. */
    private fun zoneDetails(code: String, sessionId: Int?, userId: Int): Pair<Int, Any> {
        val session = sessions[sessionId]?.takeIf { it.userId == userId && it.zone.internalZoneCode == code }
            ?: return Pair(404, mapOf("errorMessage" to "No such parking session in zone $code"))
        val extensions = if (session.canExtend) session.zone.extensions else emptyList()
        return Pair(200, mapOf("zones" to listOf(zoneJson(session.zone) + mapOf(
            "parkInfo" to mapOf("durationSelections" to mapOf(
                "hasHourMinuteSelections" to extensions.isNotEmpty(),
                "hourMinuteDurationSelections" to extensions.map { mapOf("hour" to it.hour, "minutes" to it.minutes) },
            )),
        ))))
    }

    /** Moves the end of one of the user's running sessions (one that may be extended) later by the request's minutes. */
    private fun extend(id: Int, body: String, userId: Int): Pair<Int, Any> {
        val session = sessions[id]?.takeIf { it.userId == userId }
            ?: return Pair(404, mapOf("errorMessage" to "No such parking session"))
        val minutes = runCatching { com.google.gson.JsonParser.parseString(body).asJsonObject.get("durationInMinutes").asLong }.getOrDefault(0)
        if (minutes <= 0) return Pair(400, mapOf("errorMessage" to "Choose how long to extend"))
        if (!session.stop.isAfter(LocalDateTime.now(ZoneOffset.UTC))) return Pair(400, mapOf("errorMessage" to "The parking session has already ended"))
        if (!session.canExtend) return Pair(400, mapOf("errorMessage" to "This parking session can't be extended"))
        session.stop = session.stop.plusMinutes(minutes)
        return Pair(200, mapOf("parkingActionId" to session.id))
    }

    /** Ends one of the user's running sessions now (one that may be stopped); answers the session as stopped. */
    private fun stop(id: Int, userId: Int): Pair<Int, Any> {
        val session = sessions[id]?.takeIf { it.userId == userId }
            ?: return Pair(404, mapOf("errorMessage" to "No such parking session"))
        val now = LocalDateTime.now(ZoneOffset.UTC).withNano(0)
        if (!session.stop.isAfter(now)) return Pair(400, mapOf("errorMessage" to "The parking session has already ended"))
        if (!session.canStop) return Pair(400, mapOf("errorMessage" to "This parking session can't be stopped"))
        session.stop = now
        return Pair(200, sessionJson(session))
    }

    private fun sessionJson(s: Session): Map<String, Any?> = mapOf(
        "priceDetail" to mapOf("totalPrice" to s.price, "parkingPrice" to s.price, "serviceFee" to 0, "billingMethodId" to s.billingMethodId,
            "appliedDiscounts" to emptyList<String>()),
        "id" to s.id, "masterId" to s.id, "typeId" to 1, "internalZoneCode" to s.zone.internalZoneCode,
        "zone" to zoneJson(s.zone), "startUtc" to s.start.format(wireDate), "stopUtc" to s.stop.format(wireDate),
        "startLocal" to s.start.format(wireDate), "stopLocal" to s.stop.format(wireDate),
        "nowUtc" to LocalDateTime.now(ZoneOffset.UTC).format(wireDate), "canExtend" to s.canExtend, "canStop" to s.canStop,
    )

    private fun zoneJson(z: Zone): Map<String, Any?> = mapOf(
        "zoneId" to z.zoneId, "internalZoneCode" to z.internalZoneCode, "signageCode" to z.signageCode,
        "locationName" to z.locationName, "typeId" to 1, "type" to "OnDemand", "supplierId" to OnDemandBackend.SUPPLIER_ID, "supplierName" to OnDemandBackend.SUPPLIER_NAME,
        "gpsPoints" to listOf(mapOf("latitude" to z.latitude, "longitude" to z.longitude)),
    )

    private fun parseQuery(rawQuery: String?): Map<String, String> =
        rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
}
