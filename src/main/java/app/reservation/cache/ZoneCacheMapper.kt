/*
 * Converts reservation zones between the API's wire model and the cached ReservationInfo form.
 * toCache flattens a ReservationZone into a ReservationZone2 row plus separate lists of redemption
 * instructions, GPS points and price lines, each tagged with the zone ID. toReservationZone
 * rebuilds the wire object from those parts. Zone services travel as JSON text through the shared
 * Gson instance and are read back with zoneServicesType. The round trip keeps only what the cache
 * stores: the geohash is not carried back, and the lot quote returns with only its total cost and
 * pricing lines.
 */
package app.reservation.cache

import app.location.GeohashEncoder
import app.reservation.GpsPointEntity
import app.reservation.IdentifierEntity
import app.reservation.PriceLineEntity
import app.reservation.RedemptionInstruction
import app.reservation.ReservationInfo
import app.reservation.ReservationZone2
import app.reservation.ReservationZoneInfoEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.mitavik.api.reservation.wire.reservation.LotQuote
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.reservation.wire.reservation.ReservationZoneInfo
import io.mitavik.api.shared.models.GpsPoints
import io.mitavik.api.shared.models.Identifier
import io.mitavik.api.shared.models.PriceLine
import io.mitavik.api.shared.models.ZoneRedemptionInstructions
import io.mitavik.api.shared.models.ZoneServices
import java.lang.reflect.Type

//implemented entity mappings in single class
fun ReservationInfo.Companion.toCache(reservationZone: ReservationZone): ReservationInfo {

    // latitude, longitude, zoneInfo and its lotQuote are asserted with !!, so a zone missing any
    // of them throws NullPointerException before anything is returned. The geohash is derived from
    // the same asserted coordinates.
    val reservation = ReservationZone2(
        reservationZone.zoneId,
        reservationZone.internalZoneCode,
        reservationZone.locationName,
        gson.toJson(reservationZone.zoneServices),
        reservationZone.endDate,
        reservationZone.startDate,
        reservationZone.distanceMiles,
        reservationZone.latitude!!,
        reservationZone.longitude!!,
        GeohashEncoder.encode(
            reservationZone.latitude!!, reservationZone.longitude!!,
            21
        ),
        IdentifierEntity(
            identityType = reservationZone.identifier?.identityType,
            number = reservationZone.identifier?.number
        ),
        ReservationZoneInfoEntity(
            street = reservationZone.zoneInfo!!.street,
            city = reservationZone.zoneInfo!!.city,
            state = reservationZone.zoneInfo!!.state,
            country = reservationZone.zoneInfo!!.country,
            zipCode = reservationZone.zoneInfo!!.zipCode,
            hoursOfOperation = reservationZone.zoneInfo!!.hoursOfOperation,
            description = reservationZone.zoneInfo!!.description,
            zoneEntranceImageUrl = reservationZone.zoneInfo!!.zoneEntranceImageUrl,
            totalCost = reservationZone.zoneInfo!!.lotQuote!!.totalCost
        )
    )

    // A missing list maps to an empty list, so the result never holds a null list. Each child row
    // carries the parent zoneId, and sortOrder is copied as given.
    val instructions = reservationZone.zoneRedemptionInstructions?.map {
        RedemptionInstruction(
            zoneId = reservationZone.zoneId,
            sortOrder = it.sortOrder,
            instruction = it.instruction,
            imageUrl = it.imageUrl
        )
    } ?: emptyList()



    // lotQuote was already asserted non-null above, so only a null pricingLines list falls back to
    // empty here.
    val pricingLines = reservationZone.zoneInfo!!.lotQuote?.pricingLines?.map {
        PriceLineEntity(
            zoneId = reservationZone.zoneId,
            label = it.label,
            type = it.type,
            value = it.value
        )

    } ?: emptyList()

    val gpsPoints = reservationZone.gpsPoints?.map {
        GpsPointEntity(
            zoneId = reservationZone.zoneId,
            latitude = it.latitude,
            longitude = it.longitude
        )
    } ?: emptyList()

    return ReservationInfo(reservation, instructions, gpsPoints, pricingLines)
}



fun ReservationInfo.toReservationZone(): ReservationZone {

    // The identifier is rebuilt only when identityType is present. A stored number without a type
    // is dropped, and the zone gets a null identifier.
    val identifier = this.reservationZone.identifier?.identityType?.let {
        Identifier().apply {
            identityType = this@toReservationZone.reservationZone.identifier?.identityType
            number = this@toReservationZone.reservationZone.identifier?.number
        }

    }

    // Parses the JSON written by toCache. zoneServicesType supplies the full List<ZoneServices>
    // type, which Gson cannot recover from the erased generic.
    val zoneService =
        gson.fromJson<List<ZoneServices>>(
            this.reservationZone.zoneServices,
            ReservationInfo.zoneServicesType
        )


    val pricingLines = this.pricingLines?.map { priceLine ->
        PriceLine().apply {
            label = priceLine.label
            type = priceLine.type
            value = priceLine.value
        }
    } ?: emptyList()

    val redemptionInstructions = this.zoneRedemptionInstructions?.map { redemption ->
        ZoneRedemptionInstructions().apply {
            imageUrl = redemption.imageUrl
            instruction = redemption.instruction
            sortOrder = redemption.sortOrder
        }
    } ?: emptyList()
    val gpsPoints = this.gpsPoints?.map { point ->
        GpsPoints(point.longitude, point.latitude)
    } ?: emptyList()


    // The cache keeps only totalCost and pricingLines for the quote, so those are all that is
    // passed here.
    val quote = LotQuote(
        totalCost = this.reservationZone.zoneInfo.totalCost,
        pricingLines = pricingLines
    )


    // Coordinates for the zone info come from the zone row itself, because the cached info entity
    // stores none.
    val zoneInfo = ReservationZoneInfo(
        lotQuote = quote,
        latitude = this.reservationZone.latitude,
        longitude = this.reservationZone.longitude,
        street = this.reservationZone.zoneInfo.street,
        city = this.reservationZone.zoneInfo.city,
        state = this.reservationZone.zoneInfo.state,
        country = this.reservationZone.zoneInfo.country,
        zipCode = this.reservationZone.zoneInfo.zipCode,
        hoursOfOperation = this.reservationZone.zoneInfo.hoursOfOperation,
        description = this.reservationZone.zoneInfo.description,
        zoneEntranceImageUrl = this.reservationZone.zoneInfo.zoneEntranceImageUrl
    )

    return ReservationZone(
        zoneId = this.reservationZone.zoneId,
        zoneInfo = zoneInfo,
        internalZoneCode = this.reservationZone.internalZoneCode,
        locationName = this.reservationZone.locationName,
        identifier = identifier,
        gpsPoints = gpsPoints,
        zoneRedemptionInstructions = redemptionInstructions,
        zoneServices = zoneService,
        endDate = this.reservationZone.endDate,
        startDate = this.reservationZone.startDate,
        distanceMiles = this.reservationZone.distanceMiles
    )
}

/**
 * A single Gson instance is shared by both mappers. As a top-level property it is initialised when
 * the file's class loads, before either function body runs.
 */
private val gson = Gson()
/**
 * Each access builds a new anonymous TypeToken subclass, whose captured type argument lets Gson
 * deserialize into List<ZoneServices>.
 */
val ReservationInfo.Companion.zoneServicesType: Type
    get() = object : TypeToken<List<ZoneServices>>() {}.type
