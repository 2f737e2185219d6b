// Stand-in for the reservation endpoints of the app's backend (part of MitavikBackend, which routes
// to it): the reservation search service (places, data, v2/data under /res-events-search/), and on
// the Phxx API the zone search by map bounds, the zone quote for a time window, the venue pins, a venue's
// detail with its events, and lot details (capeproxy), the cart (order/), its checkout (POST parking/active/) and the user's booked
// reservations (GET parking/active).
// Every answer is computed from the venues, events, places and zones of the "reservations" part of
// mitavik-backend.json and from the orders placed since the start: distances from the coordinates
// asked about, prices from the zone's hourly rate and the asked window, names matched as typed.
package standin.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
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
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class ReservationsBackend(seed: Seed?) {

    class Seed(
        val searchRadiusMiles: Double = 50.0,
        val serviceFee: Double = 0.0,
        val places: List<Place> = emptyList(),
        val venues: List<Venue> = emptyList(),
        val zones: List<Zone> = emptyList(),
    )

    class Place(val id: String, val name: String, val address: String?, val latitude: Double, val longitude: Double, val imageUrl: String)

    class Venue(
        val id: Int, val name: String, val description: String, val address: String, val street1: String,
        val city: String, val state: String, val zipcode: String, val latitude: Double, val longitude: Double,
        val imageUrl: String, val events: List<Event> = emptyList(),
    )

    class Event(val id: Int, val name: String, val start: String, val attendance: Int, val imageUrl: String)

    class Zone(
        val zoneId: Int, val internalZoneCode: String, val locationName: String, val latitude: Double,
        val longitude: Double, val street: String, val city: String, val state: String, val zipCode: String,
        val hoursOfOperation: String, val description: String, val hourlyRate: Double, val services: List<String>,
    )

    private class Order(val id: Int, val userId: Int, val zone: Zone, val start: LocalDateTime, val stop: LocalDateTime, val total: BigDecimal)

    private val data = seed ?: Seed()
    private val gson = Gson()
    private val orders = ConcurrentHashMap<Int, Order>()
    private val nextOrderId = AtomicInteger(70001)
    private val wireDate = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

    /** True when [path] (as requested, with its leading slash) is one of these endpoints. */
    fun serves(method: String, path: String): Boolean = answerFor(method, path, emptyMap(), "", null, dryRun = true) != null

    /**
     * The status and body for a request, or null when the path is not a reservation endpoint.
     * [userId] is the signed-in user (null when the request carries no valid token).
     */
    fun answer(method: String, path: String, rawQuery: String?, body: String, userId: Int?): Pair<Int, Any>? =
        answerFor(method, path, parseQuery(rawQuery), body, userId, dryRun = false)

    private fun answerFor(method: String, path: String, q: Map<String, String>, body: String, userId: Int?, dryRun: Boolean): Pair<Int, Any>? {
        val search = path.removePrefix("/res-events-search/").takeIf { path.startsWith("/res-events-search/") }
        val phxx = path.removePrefix("/lotpayapi/").takeIf { path.startsWith("/lotpayapi/") }
        val ok = Pair(200, Any())
        return when {
            method == "GET" && search == "places" -> if (dryRun) ok else places(q["query"])
            method == "GET" && (search == "data" || search == "v2/data") -> if (dryRun) ok else searchData(q)
            method == "GET" && phxx != null && phxx.startsWith("search/zones/") -> if (dryRun) ok else zonesInBounds(q)
            method == "GET" && phxx != null && (phxx.startsWith("zone/") || phxx.startsWith("parking/zone/")) ->
                if (dryRun) ok else zoneQuote(phxx.substringAfterLast('/'), q)
            method == "GET" && phxx == "capeproxy/api/venues/pois" -> if (dryRun) ok else venuePins(q["coords"])
            method == "GET" && phxx != null && phxx.startsWith("capeproxy/api/events/") && phxx.endsWith("/availability") ->
                if (dryRun) ok else eventAvailability(phxx.removePrefix("capeproxy/api/events/").removeSuffix("/availability"))
            method == "GET" && phxx != null && phxx.startsWith("capeproxy/api/venues/") -> if (dryRun) ok else venueDetail(phxx.substringAfterLast('/'))
            method == "GET" && phxx != null && phxx.startsWith("capeproxy/api/lots/") -> if (dryRun) ok else lot(phxx.substringAfterLast('/'))
            method == "POST" && (phxx == "order/" || phxx == "order") -> if (dryRun) ok else order(body, userId)
            method == "GET" && phxx == "parking/active" -> if (dryRun) ok else activeReservations(userId)
            method == "POST" && (phxx == "parking/active/" || phxx == "parking/active") -> if (dryRun) ok else confirm(body, userId)
            else -> null
        }
    }

    // ---- search service ----

    private fun places(query: String?): Pair<Int, Any> {
        val text = query.orEmpty().trim()
        if (text.isEmpty()) return Pair(200, emptyList<Any>())
        return Pair(200, data.places.filter { matches(text, it.name, it.address) }.map(::placeJson))
    }

    private fun searchData(q: Map<String, String>): Pair<Int, Any> {
        val name = q["name"].orEmpty().trim()
        val lat = q["latitude"]?.toDoubleOrNull()
        val lng = q["longitude"]?.toDoubleOrNull()
        val eventsOnly = q["events_only"] == "true"
        fun near(pLat: Double, pLng: Double) = lat == null || lng == null || miles(lat, lng, pLat, pLng) <= data.searchRadiusMiles
        fun distance(pLat: Double, pLng: Double) = if (lat == null || lng == null) 0.0 else miles(lat, lng, pLat, pLng)

        val venues = data.venues.filter { near(it.latitude, it.longitude) && (name.isEmpty() || matches(name, it.name, it.address)) }
            .sortedBy { distance(it.latitude, it.longitude) }
        val events = data.venues.filter { near(it.latitude, it.longitude) }
            .flatMap { v -> v.events.map { v to it } }
            .filter { (v, e) -> name.isEmpty() || matches(name, e.name, v.name) }
            .sortedBy { (_, e) -> e.start }
            .map { (v, e) -> eventJson(v, e) }
        val locations = if (name.isEmpty()) emptyList() else data.places.filter { matches(name, it.name, it.address) }
        val suggestions = if (name.isEmpty()) emptyList() else
            (data.venues.filter { matches(name, it.name) }.map { mapOf("id" to it.id, "name" to it.name, "address" to it.address) } +
                data.venues.flatMap { it.events }.filter { matches(name, it.name) }.map { mapOf("id" to it.id, "name" to it.name, "address" to null) })
        val userLocation = if (lat == null || lng == null) null
        else data.places.minByOrNull { miles(lat, lng, it.latitude, it.longitude) }?.name
        return Pair(200, mapOf(
            "events" to events,
            "venues" to if (eventsOnly) emptyList() else venues.map(::venueJson),
            "locations" to if (eventsOnly) emptyList() else locations.map(::placeJson),
            "suggestions" to if (eventsOnly) emptyList() else suggestions,
            "user_location" to userLocation,
        ))
    }

    private fun placeJson(p: Place) = mapOf(
        "id" to p.id, "name" to p.name, "address" to p.address, "latitude" to p.latitude,
        "longitude" to p.longitude, "image_url" to p.imageUrl, "image_alt_text" to p.name,
    )

    private fun venueJson(v: Venue) = mapOf(
        "id" to v.id, "name" to v.name, "description" to v.description, "address" to v.address,
        "latitude" to v.latitude, "longitude" to v.longitude, "image_url" to v.imageUrl,
        "image_alt_text" to v.name, "faqs" to "", "available_on_smart_search" to true,
    )

    private fun eventJson(v: Venue, e: Event): Map<String, Any?> {
        val start = LocalDateTime.parse(e.start, wireDate)
        return mapOf(
            "id" to e.id, "name" to e.name, "estimated_attendance" to e.attendance, "slug" to slug(e.name),
            "event_type_id" to 1, "venue_id" to v.id, "use_venue_products" to true, "workflow_state" to "published",
            "image_url" to e.imageUrl, "image_alt_text" to e.name, "event_start_time" to e.start,
            "formatted_date" to start.format(DateTimeFormatter.ofPattern("EEE, MMM d 'at' h:mm a", Locale.US)),
            "permit_location_flag" to "", "address" to v.address, "latitude" to v.latitude, "longitude" to v.longitude,
            "venue_name" to v.name, "formatted_month" to start.format(DateTimeFormatter.ofPattern("MMM", Locale.US)),
            "formatted_date_numeral" to start.dayOfMonth.toString(),
            "formatted_day" to start.format(DateTimeFormatter.ofPattern("EEE", Locale.US)),
        )
    }

    // ---- zones, quotes, venues and lots (Phxx) ----

    private fun zonesInBounds(q: Map<String, String>): Pair<Int, Any> {
        val upper = point(q["UpperPoint"]) ?: return Pair(400, mapOf("errorMessage" to "UpperPoint is required"))
        val lower = point(q["LowerPoint"]) ?: return Pair(400, mapOf("errorMessage" to "LowerPoint is required"))
        val center = point(q["CenterPoint"]) ?: Pair((upper.first + lower.first) / 2, (upper.second + lower.second) / 2)
        val zones = data.zones.filter {
            it.latitude in minOf(upper.first, lower.first)..maxOf(upper.first, lower.first) &&
                it.longitude in minOf(upper.second, lower.second)..maxOf(upper.second, lower.second)
        }.sortedBy { miles(center.first, center.second, it.latitude, it.longitude) }
            .map { zoneJson(it, miles(center.first, center.second, it.latitude, it.longitude), null, null) }
        return Pair(200, mapOf("zones" to zones, "totalResults" to zones.size))
    }

    private fun zoneQuote(code: String, q: Map<String, String>): Pair<Int, Any> {
        val zone = data.zones.firstOrNull { it.internalZoneCode == code }
            ?: return Pair(404, mapOf("errorMessage" to "No zone $code"))
        val start = q["startDate"]?.let(::parseDate)
        val end = q["endDate"]?.let(::parseDate)
        if (start == null || end == null || !end.isAfter(start)) {
            return Pair(400, mapOf("errorMessage" to "startDate and endDate must give a window"))
        }
        return Pair(200, mapOf("zones" to listOf(zoneJson(zone, 0.0, start, end)), "totalResults" to 1))
    }

    private fun zoneJson(z: Zone, distance: Double, start: LocalDateTime?, end: LocalDateTime?): Map<String, Any?> {
        val quote = if (start != null && end != null) {
            val (parking, total) = price(z, start, end)
            // The stand-in keeps no space counts: every quoted window is available, with inventory.
            mapOf("totalCost" to total.toPlainString(), "available" to true, "hasInventory" to true, "pricingLines" to listOf(
                mapOf("label" to "Parking", "type" to "PARKING", "value" to parking.toPlainString()),
                mapOf("label" to "Service fee", "type" to "FEE", "value" to money(data.serviceFee).toPlainString()),
            ))
        } else null
        return mapOf(
            "zoneId" to z.zoneId, "internalZoneCode" to z.internalZoneCode, "locationName" to z.locationName,
            "identifier" to mapOf("identityType" to "ZONE", "number" to z.internalZoneCode),
            "gpsPoints" to listOf(mapOf("latitude" to z.latitude, "longitude" to z.longitude)),
            "zoneRedemptionInstructions" to listOf(mapOf("sortOrder" to 1, "instruction" to "Show the reservation QR code at the gate", "imageUrl" to null)),
            "zoneServices" to z.services.map { mapOf("code" to it, "name" to it) },
            // Every reservation zone takes cards and PayPal (the booking screen checks the stored methods against these).
            "parkInfo" to mapOf("paymentOptions" to mapOf(
                "creditCardTypesAccepted" to listOf("visa", "mastercard", "amex", "discover"), "paypalAccepted" to true,
                "googlePayAccepted" to false, "androidPayAccepted" to false, "applePayAccepted" to false, "walletAccepted" to false,
            )),
            "startDate" to start?.format(wireDate), "endDate" to end?.format(wireDate),
            "distanceMiles" to String.format(Locale.US, "%.1f", distance),
            "zoneInfo" to mapOf(
                "lotQuote" to quote, "latitude" to z.latitude, "longitude" to z.longitude, "street" to z.street,
                "city" to z.city, "state" to z.state, "country" to "US", "zipCode" to z.zipCode,
                "hoursOfOperation" to z.hoursOfOperation, "description" to z.description, "zoneEntranceImageUrl" to null,
            ),
        )
    }

    /** Whole hours started in the window times the hourly rate, plus the service fee. */
    private fun price(z: Zone, start: LocalDateTime, end: LocalDateTime): Pair<BigDecimal, BigDecimal> {
        val minutes = Duration.between(start, end).toMinutes()
        val hours = (minutes + 59) / 60
        val parking = money(z.hourlyRate).multiply(BigDecimal.valueOf(hours))
        return Pair(parking, parking.add(money(data.serviceFee)))
    }

    /** coords = "lat1,lng1,lat2,lng2": two opposite corners of the map view. */
    private fun venuePins(coords: String?): Pair<Int, Any> {
        val n = coords?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() }
        if (n == null || n.size != 4) return Pair(400, mapOf("errorMessage" to "coords must be lat1,lng1,lat2,lng2"))
        val venues = data.venues.filter {
            it.latitude in minOf(n[0], n[2])..maxOf(n[0], n[2]) && it.longitude in minOf(n[1], n[3])..maxOf(n[1], n[3])
        }
        return Pair(200, venues.map {
            mapOf("id" to it.id, "name" to it.name, "latitude" to it.latitude.toString(), "longitude" to it.longitude.toString(),
                "address" to mapOf("street1" to it.street1, "city" to it.city, "state" to it.state, "zipcode" to it.zipcode))
        })
    }

    /**
     * A venue with its address, its main image and its events (capeproxy/api/venues/{id}?include=...). Event times
     * are in the form the venue screens parse ("EEE MMM dd HH:mm:ss zzz yyyy", the stand-in's UTC); parking opens
     * two hours before an event starts and closes four hours after.
     */
    private fun venueDetail(venueId: String): Pair<Int, Any> {
        val venue = data.venues.firstOrNull { it.id.toString() == venueId }
            ?: return Pair(404, mapOf("errorMessage" to "No venue $venueId"))
        val shown = DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss 'UTC' yyyy", Locale.US)
        return Pair(200, mapOf(
            "id" to venue.id, "name" to venue.name, "description" to venue.description,
            "detailed_description" to venue.description, "slug" to slug(venue.name),
            "latitude" to venue.latitude.toString(), "longitude" to venue.longitude.toString(), "time_zone" to "UTC",
            "address" to mapOf("street1" to venue.street1, "street2" to "", "city" to venue.city, "state" to venue.state, "zipcode" to venue.zipcode),
            "custom_images" to listOf(mapOf("name" to "main", "s3_url" to venue.imageUrl)),
            "faqs" to emptyList<Any>(),
            "events" to venue.events.sortedBy { it.start }.map {
                val start = LocalDateTime.parse(it.start, wireDate)
                mapOf("id" to it.id, "name" to it.name, "venue_id" to venue.id, "slug" to slug(it.name),
                    "start_at" to start.format(shown), "parking_start_at" to start.minusHours(2).format(shown),
                    "parking_stop_at" to start.plusHours(4).format(shown))
            },
        ))
    }

    /**
     * The lots around an event's venue (within the search radius), each with one product quoted for the event's
     * parking window (two hours before the start to four hours after) at the lot's hourly rate.
     */
    private fun eventAvailability(eventId: String): Pair<Int, Any> {
        val venue = data.venues.firstOrNull { v -> v.events.any { it.id.toString() == eventId } }
            ?: return Pair(404, mapOf("errorMessage" to "No event $eventId"))
        val event = venue.events.first { it.id.toString() == eventId }
        val start = LocalDateTime.parse(event.start, wireDate).minusHours(2)
        val stop = start.plusHours(6)
        val lots = data.zones.filter { miles(venue.latitude, venue.longitude, it.latitude, it.longitude) <= data.searchRadiusMiles }.map { z ->
            val (parking, total) = price(z, start, stop)
            mapOf("id" to z.zoneId, "name" to z.locationName, "slug" to slug(z.locationName),
                "latitude" to z.latitude, "longitude" to z.longitude,
                "address" to mapOf("street1" to z.street, "city" to z.city, "state" to z.state, "zipcode" to z.zipCode),
                "services" to z.services.map { mapOf("code" to it, "name" to it) }, "custom_images" to emptyList<Any>(),
                "products" to listOf(mapOf("id" to z.zoneId, "name" to "Event parking", "available" to true, "has_inventory" to true,
                    "quote" to mapOf("available" to true, "has_inventory" to true, "has_pricing" to true, "event_id" to event.id,
                        "currency" to "USD", "total_cost" to total.toPlainString(),
                        "start_at" to start.format(wireDate), "stop_at" to stop.format(wireDate),
                        "pricing_lines" to listOf(mapOf("label" to "Parking", "value" to parking.toPlainString())),
                    ))))
        }
        return Pair(200, mapOf("id" to event.id, "name" to event.name, "slug" to slug(event.name),
            "start_at" to event.start, "parking_start_at" to start.format(wireDate), "parking_stop_at" to stop.format(wireDate),
            "lots" to lots))
    }

    private fun lot(lotId: String): Pair<Int, Any> {
        val zone = data.zones.firstOrNull { it.zoneId.toString() == lotId }
            ?: return Pair(404, mapOf("errorMessage" to "No lot $lotId"))
        return Pair(200, mapOf("id" to zone.zoneId, "name" to zone.locationName, "internalZoneCode" to zone.internalZoneCode))
    }

    // ---- cart and booked reservations (signed in) ----

    private fun order(body: String, userId: Int?): Pair<Int, Any> {
        if (userId == null) return Pair(401, mapOf("errorMessage" to "Unauthorized"))
        val req = gson.fromJson(body, JsonObject::class.java)
        val zone = data.zones.firstOrNull { it.internalZoneCode == req.get("internalZoneCode")?.asString }
            ?: return Pair(404, mapOf("errorMessage" to "No such zone"))
        val start = req.get("startDate")?.asString?.let(::parseDate)
        val stop = req.get("stopDate")?.asString?.let(::parseDate)
        if (start == null || stop == null || !stop.isAfter(start)) {
            return Pair(400, mapOf("errorMessage" to "startDate and stopDate must give a window"))
        }
        val overlapping = orders.values.any { it.zone.zoneId == zone.zoneId && it.userId == userId && start < it.stop && it.start < stop }
        if (overlapping) return Pair(409, mapOf("errorMessage" to "A reservation for this zone already covers that time"))
        val order = Order(nextOrderId.getAndIncrement(), userId, zone, start, stop, price(zone, start, stop).second)
        orders[order.id] = order
        return Pair(200, mapOf("orderId" to order.id, "totalPrice" to order.total))
    }

    /** The checkout of a cart: the user's order (by orderId) becomes a confirmed reservation, its id the action id. */
    private fun confirm(body: String, userId: Int?): Pair<Int, Any> {
        if (userId == null) return Pair(401, mapOf("errorMessage" to "Unauthorized"))
        val req = gson.fromJson(body, JsonObject::class.java)
        val order = req.get("orderId")?.asString?.toIntOrNull()?.let { orders[it] }?.takeIf { it.userId == userId }
            ?: return Pair(404, mapOf("errorMessage" to "No such order"))
        confirmed.add(order.id)
        return Pair(200, mapOf("parkingActionId" to order.id))
    }

    /** The ids of the orders checked out through [confirm]. */
    val confirmed: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    private fun activeReservations(userId: Int?): Pair<Int, Any> {
        if (userId == null) return Pair(401, mapOf("errorMessage" to "Unauthorized"))
        val now = LocalDateTime.now(ZoneOffset.UTC)
        val actions = orders.values.filter { it.userId == userId && it.stop.isAfter(now) }.sortedBy { it.start }.map {
            // A reservation (typeId 2, as its zone); local times are the stand-in's UTC times, as in MyParkingBackend.
            mapOf("id" to it.id, "typeId" to 2, "zone" to zoneJson(it.zone, 0.0, it.start, it.stop) + mapOf("typeId" to 2),
                "startUtc" to it.start.format(wireDate), "stopUtc" to it.stop.format(wireDate),
                "startLocal" to it.start.format(wireDate), "stopLocal" to it.stop.format(wireDate),
                "parkingPrice" to mapOf("parkingPrice" to it.total), "priceDetail" to mapOf("totalPrice" to it.total))
        }
        return Pair(200, mapOf("count" to actions.size, "totalPages" to 1, "hasAddPromoErrors" to false, "actions" to actions))
    }

    // ---- helpers ----

    private fun matches(text: String, vararg fields: String?) = fields.any { it != null && it.contains(text, ignoreCase = true) }

    private fun point(value: String?): Pair<Double, Double>? {
        // "lat,lng", or the app's encoded form "{Lat:lat,Lon:lng}" (LatLng.toLatLngString)
        val parts = value?.removePrefix("%7B")?.removeSuffix("%7D")?.trim('{', '}')?.split(',')
            ?.mapNotNull { it.substringAfter(':').trim().toDoubleOrNull() } ?: return null
        return if (parts.size == 2) Pair(parts[0], parts[1]) else null
    }

    private fun parseDate(value: String): LocalDateTime? = try {
        LocalDateTime.parse(value.take(19), wireDate)
    } catch (e: Exception) {
        null
    }

    private fun money(value: Double) = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP)

    private fun slug(name: String) = name.lowercase(Locale.US).replace(Regex("[^a-z0-9]+"), "-").trim('-')

    private fun miles(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
        return 2 * 3958.8 * asin(sqrt(a))
    }

    private fun parseQuery(rawQuery: String?): Map<String, String> =
        rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
}
