/*
 * Holds a zone's address, opening hours, description, coordinates and lot data. Only the address
 * fields, hours, description and entrance image URL can be read from outside. The secondary
 * constructor builds an instance from a ReservationZoneInfo.
 */
package io.mitavik.api.shared.models.zone

import io.mitavik.api.reservation.wire.reservation.ReservationZoneInfo

import java.io.Serializable
import java.math.BigDecimal

class ZoneInfo : Serializable {
    private var capeLotId = 0
    private var tariffInfo: String? = null
    private var lotQuote: LotQuote? = null
    private var latitude: BigDecimal? = null
    private var longitude: BigDecimal? = null
    var street: String? = null
        private set
    var city: String? = null
        private set
    var state: String? = null
        private set
    private var country: String? = null
    var zipCode: String? = null
        private set
    var hoursOfOperation: String? = null
        private set
    var description: String? = null
        private set
    var zoneEntranceImageUrl: String? = null
        private set
    private var zoneTypeId = 0
    private var numberOfActiviations = 0
    private var isStickerRequired = false
    private var numberOfSpace = 0
    private var allowReservations: Boolean = false

    constructor()

    constructor(it: ReservationZoneInfo) : this() {

        // lotQuote stays null when the source has no quote.
        if (it.lotQuote != null) {
            lotQuote = LotQuote(it.lotQuote)
        }
        // The !! operators mean that a source with a null latitude or longitude throws a
        // NullPointerException here, before any address field is copied.
        latitude = BigDecimal(it.latitude!!)
        longitude = BigDecimal(it.longitude!!)
        street = it.street
        city = it.city
        state = it.state
        country = it.country
        zipCode = it.zipCode
        hoursOfOperation = it.hoursOfOperation
        description = it.description
        zoneEntranceImageUrl = it.zoneEntranceImageUrl
    }
}
