// Stand-in for the on-demand part of the app's backend (the map pins service and the on-demand
// parking API), part of MitavikBackend. State is seeded from the "ondemand" section of
// mitavik-backend.json: the on-demand zones (code, signage code, name, pin type OnStreet/Garage, position, hourly rate)
// and the cluster size. Answers are computed from that seed and the request:
// - GET api/locations/v1/pins?topLeftLatitude&topLeftLongitude&bottomRightLatitude&bottomRightLongitude:
//   the zones inside the box; when the box is wider than clusterSpanDegrees, zones that fall into
//   the same cell of a 3 x 3 grid over the box come back as one cluster at their mean position.
// - GET api/locations/v1/locations/{supplierId}{internalZoneCode}/entitlements (on the primary host): the zone's amenities
//   and restrictions, none seeded (empty lists); 404 for another location.
// - GET zoneoptions/{internalZoneCode} (Phxx API): the zone's options (pay by space and space validation as seeded,
//   default off; access code option as seeded, default none); 404 for an unknown zone.
// - GET spaces/{internalZoneCode}/{space}: 200 when the space is one of the zone's seeded spaces, 404 otherwise.
// - POST v1/parking/active and parking/active (Phxx API, and /sessions/v1/parking/active of the sessions client on the
//   same host; signed in): starts a session in a seeded zone for durationInMinutes, paid with selectedBillingMethodId, in
//   MyParkingBackend's store of sessions (which every other parking/active endpoint answers from); its price is the zone's
//   hourly rate times the duration, in cents rounded half up. Answers the session's parkingActionId. The zone's seeded
//   "extensions" (hours, each with its minutes) are the durations the session may be extended by; without them it can't be.
// - GET parking/price/{internalZoneCode} (signed in) and GET price/{internalZoneCode} (guest), with TimeBlockUnit
//   (Minutes/Hours/Days) and TimeBlockQuantity: the price of that duration, computed as POST v1/parking/active does
//   (no service fee, no discounts); the guest answer holds it as a one-entry list. 404 for an unknown zone.
// - GET zone/{internalZoneCode} (guest) and parking/zone/{internalZoneCode} (signed in), GET zones/{signageCode} and
//   parking/zones/{signageCode}: the seeded zone as the zone detail reads it (a start-with-duration zone taking cards,
//   PayPal and Google Pay, with its seeded "timeBlocks" (id, name, quantity, unit Minutes/Hours/Days) as the predefined
//   durations its duration sheet offers), in a
//   one-entry "zones" list; parking/zone/{internalZoneCode}?ParkingActionId= (a session's zone with its extensions) is
//   MyParkingBackend's answer. Only seeded on-demand zones are served here; other codes go on to the other parts.
//   zones/{text} and parking/zones/{text} (the zone search by text) answer every seeded zone whose signage code is the
//   text or whose name contains it (ignoring case), in a "zones" list; text matching no zone goes on to the other parts.
// - GET account/favoritezones (signed in): the user's favourite zones (seeded per user under "favorites"), each with its
//   description and the zone; GET account/gallaro/{internalZoneCode}: the user's favourite for that zone (empty list if
//   none); POST/PUT account/gallaro/{internalZoneCode}?description= adds or renames it, DELETE removes it.
// - The guest pass service (its own host, guestPassURL; tests route that host here): POST at its root (the legacy call)
//   and POST verify, body {"access_code", "zone": internalZoneCode}: active 1 when the code is one of the zone's seeded
//   accessCodes (ignoring case), else active 0 with a supplier error message and code.
package standin.backend

import kotlin.math.max
import kotlin.math.min

class OnDemandBackend(seed: Seed?, private val myParking: MyParkingBackend) {

    class Zone(
        val internalZoneCode: String,
        val signageCode: String,
        val name: String,
        val type: String,
        val latitude: Double,
        val longitude: Double,
        val ratePerHour: Double,
        val payBySpace: Boolean = false,
        val spaceValidation: Boolean = false,
        val spaces: List<String>? = null,
        val accessCodeOption: String? = null,
        val accessCodes: List<String>? = null,
        val extensions: List<MyParkingBackend.HourMinutes>? = null,
        val timeBlocks: List<TimeBlock>? = null,
    )

    companion object {
        /** The supplier every stand-in zone answers under (the app keys a zone's amenities by it, then the zone code). */
        const val SUPPLIER_ID = "standin"
        const val SUPPLIER_NAME = "Stand-in Parking"
    }

    /** A predefined duration the zone offers: [quantity] [timeBlockUnit]s (Minutes, Hours or Days), shown as [name]. */
    class TimeBlock(val timeblockId: Int, val name: String, val quantity: Int, val timeBlockUnit: String)

    class Favorite(val userId: Int, val internalZoneCode: String, var description: String? = null)

    class Seed(val clusterSpanDegrees: Double = 0.05, val zones: List<Zone> = emptyList(), val favorites: List<Favorite>? = null)

    private val clusterSpan = seed?.clusterSpanDegrees ?: 0.05
    val zones: List<Zone> = seed?.zones.orEmpty()

    /** The users' favourite zones, seeded and then changed through account/gallaro. */
    val favorites = java.util.concurrent.CopyOnWriteArrayList<Favorite>(seed?.favorites.orEmpty())

    /** The zones a zone search by [text] finds: the signage code equal to it, or the name containing it. */
    private fun zonesMatching(text: String): List<Zone> =
        zones.filter { it.signageCode == text || it.name.contains(text.trim(), ignoreCase = true) && text.isNotBlank() }

    fun serves(method: String, path: String): Boolean = method == "POST" && (path == "/" || path == "/verify") ||
        method == "GET" && path.endsWith("/api/locations/v1/pins") ||
        method == "GET" && path.startsWith("/api/locations/v1/locations/") && path.endsWith("/entitlements") ||
        method == "GET" && path.startsWith("/lotpayapi/zoneoptions/") ||
        method == "GET" && path.startsWith("/lotpayapi/spaces/") && zones.any { it.internalZoneCode == path.split('/').getOrNull(3) } || method == "POST" && (path == "/lotpayapi/v1/parking/active" || path == "/lotpayapi/parking/active" || path == "/sessions/v1/parking/active") ||
        method == "GET" && (path.startsWith("/lotpayapi/parking/price/") || path.startsWith("/lotpayapi/price/")) ||
        method == "GET" && (path.startsWith("/lotpayapi/zone/") || path.startsWith("/lotpayapi/parking/zone/")) &&
        zones.any { it.internalZoneCode == path.substringAfterLast('/') } ||
        method == "GET" && (path.startsWith("/lotpayapi/zones/") || path.startsWith("/lotpayapi/parking/zones/")) &&
        zonesMatching(path.substringAfterLast('/')).isNotEmpty() ||
        method == "GET" && path == "/lotpayapi/account/favoritezones" || path.startsWith("/lotpayapi/account/gallaro/")

    /** The status and body of a request this part [serves]; [userId] is the signed-in user (null without a valid token). */
    fun answer(method: String, path: String, rawQuery: String?, body: String, userId: Int?): Pair<Int, Any> = when {
        path == "/" || path == "/verify" -> validateAccessCode(body)
        path == "/lotpayapi/account/favoritezones" || path.startsWith("/lotpayapi/account/gallaro/") -> favoriteZones(method, path, rawQuery, userId)
        path.startsWith("/lotpayapi/zoneoptions/") -> zoneOptions(path.substringAfterLast('/'))
        path.startsWith("/lotpayapi/spaces/") -> space(path.split('/')[3], path.substringAfterLast('/'))
        path.endsWith("/parking/active") -> startSession(body, userId)
        path.startsWith("/lotpayapi/parking/price/") -> price(path.substringAfterLast('/'), rawQuery, userId, signedIn = true)
        path.startsWith("/lotpayapi/price/") -> price(path.substringAfterLast('/'), rawQuery, userId, signedIn = false)
        path.startsWith("/lotpayapi/parking/zone/") && rawQuery.orEmpty().contains("ParkingActionId=") -> myParking.answer(method, path, rawQuery, body, userId)
        path.startsWith("/lotpayapi/parking/zone/") || path.startsWith("/lotpayapi/parking/zones/") ->
            if (userId == null) Pair(401, mapOf("code" to "PM-401", "message" to "Sign in to park")) else zoneDetail(path)
        path.startsWith("/lotpayapi/zone/") || path.startsWith("/lotpayapi/zones/") -> zoneDetail(path)
        path.endsWith("/entitlements") -> entitlements(path.split('/')[5])
        else -> pins(rawQuery)
    }

    /** The amenities and restrictions of the [location] keyed as the app keys it (supplier id, then zone code); none are seeded. */
    private fun entitlements(location: String): Pair<Int, Any> =
        if (zones.none { SUPPLIER_ID + it.internalZoneCode == location }) Pair(404, mapOf("code" to "PM-404", "message" to "No location $location"))
        else Pair(200, mapOf("amenities" to emptyList<Any>(), "restrictions" to emptyList<Any>()))

    private fun validateAccessCode(body: String): Pair<Int, Any> {
        val json = com.google.gson.Gson().fromJson(body, com.google.gson.JsonObject::class.java) ?: com.google.gson.JsonObject()
        val code = json.get("access_code")?.takeIf { !it.isJsonNull }?.asString.orEmpty().trim()
        val zone = zones.firstOrNull { it.internalZoneCode == json.get("zone")?.takeIf { z -> !z.isJsonNull }?.asString }
        val valid = zone != null && code.isNotEmpty() && zone.accessCodes.orEmpty().any { it.equals(code, ignoreCase = true) }
        val answer = mutableMapOf<String, Any?>("access_code" to code, "zone" to (zone?.signageCode?.toIntOrNull() ?: 0), "active" to if (valid) 1 else 0)
        if (!valid) {
            answer["supplier_error_message_code"] = if (zone == null) "ZONE_NOT_FOUND" else "INVALID_CODE"
            answer["supplier_error_message"] = if (zone == null) "No guest pass zone" else "The access code $code is not valid for this zone"
        }
        return Pair(200, answer)
    }

    private fun zoneOptions(code: String): Pair<Int, Any> {
        val zone = zones.firstOrNull { it.internalZoneCode == code }
            ?: return Pair(404, mapOf("code" to "PM-404", "message" to "No zone $code"))
        return Pair(200, mapOf("payBySpace" to zone.payBySpace, "ratesBySpace" to false, "spaceValidationFlag" to zone.spaceValidation,
            "spaceValidator" to "", "accessCodeOption" to zone.accessCodeOption.orEmpty(), "internalZoneCode" to zone.internalZoneCode, "zoneDurationType" to "Duration"))
    }

    private fun space(code: String, space: String): Pair<Int, Any> {
        val zone = zones.first { it.internalZoneCode == code }
        return if (space in zone.spaces.orEmpty()) Pair(200, mapOf("internalZoneCode" to code, "space" to space))
        else Pair(404, mapOf("code" to "PM-404", "message" to "No space $space in ${zone.name}"))
    }

    private fun startSession(body: String, userId: Int?): Pair<Int, Any> {
        if (userId == null) return Pair(401, mapOf("code" to "PM-401", "message" to "Sign in to park"))
        val request = com.google.gson.Gson().fromJson(body.ifBlank { "{}" }, com.google.gson.JsonObject::class.java)
        val code = request.get("internalZoneCode")?.takeUnless { it.isJsonNull }?.asString
        val zone = zones.firstOrNull { it.internalZoneCode == code }
            ?: return Pair(404, mapOf("code" to "PM-404", "message" to "No zone $code"))
        val minutes = request.get("durationInMinutes")?.asInt ?: 0
        if (minutes <= 0) return Pair(400, mapOf("code" to "PM-400", "message" to "Choose how long to park"))
        val billingMethodId = request.get("selectedBillingMethodId")?.takeUnless { it.isJsonNull }?.asInt
        val session = myParking.start(userId, MyParkingBackend.Zone(0, zone.internalZoneCode, zone.signageCode, zone.name, zone.latitude,
            zone.longitude, zone.ratePerHour, zone.extensions.orEmpty()), minutes.toLong(), billingMethodId)
        return Pair(200, mapOf("parkingActionId" to session.id))
    }

    /** The zone (by internal code on zone/; by signage code or name text on zones/) as the zone detail reads it, a start-with-duration zone. */
    private fun zoneDetail(path: String): Pair<Int, Any> {
        val key = path.substringAfterLast('/')
        val found = if ("/zones/" in path) zonesMatching(key) else zones.filter { it.internalZoneCode == key }
        return Pair(200, mapOf("zones" to found.map { zoneJson(it) }))
    }

    private fun zoneJson(zone: Zone): Map<String, Any> = mapOf(
            "internalZoneCode" to zone.internalZoneCode, "signageCode" to zone.signageCode, "locationName" to zone.name,
            "type" to zone.type, "parkingActionType" to "OnDemand", "supplierId" to SUPPLIER_ID, "supplierName" to SUPPLIER_NAME,
            "gpsPoints" to listOf(mapOf("latitude" to zone.latitude, "longitude" to zone.longitude)),
            "parkInfo" to mapOf("isStartDuration" to true, "isParkingAllowed" to true, "paymentOptions" to paymentOptions,
                "timeBlocks" to zone.timeBlocks.orEmpty().map { mapOf("timeblockId" to it.timeblockId, "name" to it.name,
                    "timeBlockType" to "PREDEFINED", "quantity" to it.quantity, "timeBlockUnit" to it.timeBlockUnit) }),
        )

    /** account/favoritezones and account/gallaro/{internalZoneCode}: the signed-in user's favourites, read and changed. */
    private fun favoriteZones(method: String, path: String, rawQuery: String?, userId: Int?): Pair<Int, Any> {
        if (userId == null) return Pair(401, mapOf("code" to "PM-401", "message" to "Sign in to see favourites"))
        val code = path.substringAfter("/account/gallaro/", "").ifEmpty { null }
        val mine = favorites.filter { it.userId == userId && (code == null || it.internalZoneCode == code) }
        val description = rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }["description"]
        when (method) {
            "GET" -> return Pair(200, mapOf("favorites" to mine.mapNotNull { f ->
                zones.firstOrNull { it.internalZoneCode == f.internalZoneCode }?.let {
                    mapOf("description" to f.description, "internalZoneCode" to f.internalZoneCode, "zone" to zoneJson(it))
                }
            }))
            "DELETE" -> favorites.removeAll(mine.toSet())
            else -> {
                if (zones.none { it.internalZoneCode == code }) return Pair(404, mapOf("code" to "PM-404", "message" to "No zone $code"))
                mine.firstOrNull()?.let { it.description = description } ?: favorites.add(Favorite(userId, code!!, description))
            }
        }
        return Pair(200, emptyMap<String, Any>())
    }

    /** What every on-demand zone takes: the common card brands, PayPal and Google Pay. */
    private val paymentOptions = mapOf("creditCardTypesAccepted" to listOf("visa", "mastercard", "amex", "discover"),
        "paypalAccepted" to true, "walletAccepted" to false, "googlePayAccepted" to true, "androidPayAccepted" to false,
        "applePayAccepted" to false)

    private fun priceOf(zone: Zone, minutes: Int): Double =
        java.math.BigDecimal(zone.ratePerHour * minutes / 60.0).setScale(2, java.math.RoundingMode.HALF_UP).toDouble()

    private fun price(code: String, rawQuery: String?, userId: Int?, signedIn: Boolean): Pair<Int, Any> {
        if (signedIn && userId == null) return Pair(401, mapOf("code" to "PM-401", "message" to "Sign in to park"))
        val zone = zones.firstOrNull { it.internalZoneCode == code }
            ?: return Pair(404, mapOf("code" to "PM-404", "message" to "No zone $code"))
        val q = rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val quantity = q["TimeBlockQuantity"]?.toIntOrNull() ?: 0
        val minutes = when (q["TimeBlockUnit"]?.lowercase()) { "hours" -> quantity * 60; "days" -> quantity * 1440; else -> quantity }
        if (minutes <= 0) return Pair(400, mapOf("code" to "PM-400", "message" to "Choose how long to park"))
        val amount = priceOf(zone, minutes)
        val start = java.time.OffsetDateTime.now(java.time.ZoneOffset.UTC).withNano(0)
        val stop = start.plusMinutes(minutes.toLong())
        val detail = mapOf("totalPrice" to amount, "parkingPrice" to amount, "serviceFee" to 0, "parkingDiscount" to 0, "serviceFeeDiscount" to 0,
            "parkingStartTimeUtc" to start.toString(), "parkingStopTimeUtc" to stop.toString(), "appliedDiscounts" to emptyList<String>())
        val times = mapOf("parkingStartTimeLocal" to start.toLocalDateTime().toString(), "parkingStopTimeLocal" to stop.toLocalDateTime().toString(),
            "parkingStartTimeUtc" to start.toString(), "parkingStopTimeUtc" to stop.toString(), "isParkingAllowed" to true)
        return Pair(200, times + mapOf("price" to if (signedIn) detail else listOf(detail)))
    }

    private fun pins(rawQuery: String?): Pair<Int, Any> {
        val q = rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val north = q["topLeftLatitude"]?.toDoubleOrNull()
        val west = q["topLeftLongitude"]?.toDoubleOrNull()
        val south = q["bottomRightLatitude"]?.toDoubleOrNull()
        val east = q["bottomRightLongitude"]?.toDoubleOrNull()
        if (north == null || west == null || south == null || east == null) {
            return Pair(400, mapOf("code" to "PM-400", "message" to "The pins box needs its four corners"))
        }
        val inBox = zones.filter { it.latitude in min(south, north)..max(south, north) && it.longitude in min(west, east)..max(west, east) }
        if (north - south <= clusterSpan && east - west <= clusterSpan) {
            return Pair(200, mapOf("zones" to inBox.map(::pin), "clusters" to emptyList<Any>()))
        }
        val cells = inBox.groupBy { z ->
            val row = ((north - z.latitude) / (north - south) * 3).toInt().coerceIn(0, 2)
            val col = ((z.longitude - west) / (east - west) * 3).toInt().coerceIn(0, 2)
            row * 3 + col
        }.values
        val clusters = cells.filter { it.size > 1 }.map { cell ->
            mapOf(
                "coordinates" to mapOf("latitude" to cell.map { it.latitude }.average().toString(), "longitude" to cell.map { it.longitude }.average().toString()),
                "isActive" to false,
                "zones" to cell.map(::pin),
            )
        }
        return Pair(200, mapOf("zones" to cells.filter { it.size == 1 }.flatten().map(::pin), "clusters" to clusters))
    }

    private fun pin(z: Zone) = mapOf(
        "locationID" to z.internalZoneCode,
        "supplierID" to SUPPLIER_ID,
        "pk" to z.internalZoneCode,
        "zoneRestricted" to false,
        "loadingZoneLengthFt" to 0,
        "geoJson" to mapOf("coordinates" to listOf(mapOf("latitude" to z.latitude.toString(), "longitude" to z.longitude.toString()))),
        "pinJson" to mapOf("parkingActionType" to "OnDemand", "locationName" to z.name, "signageCode" to z.signageCode, "type" to z.type),
    )
}
