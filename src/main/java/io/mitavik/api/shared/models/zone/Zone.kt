/*
 * Describes a parking zone as a serializable model, filled either field by field or from a
 * ReservationZone. The copying constructor wraps the nested zone info and GPS points in this
 * package's own types and copies the source lists into new ArrayLists. It leaves locationCode,
 * typeId, parkInfo and several other fields at their defaults.
 */
package io.mitavik.api.shared.models.zone

import com.google.gson.annotations.SerializedName

import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.shared.models.ZoneRedemptionInstructions
import io.mitavik.api.shared.models.ZoneServices

import java.io.Serializable

class Zone : Serializable {
    var locationCode = 0
        private set
    var zoneId = 0
    private var restricted = false

    var zoneInfo: ZoneInfo? = null
    var startDate: String? = null
    var endDate: String? = null

    var distanceMiles: String? = null

    var gpsPoints = ArrayList<GpsPoints>()
    var accessCode: String? = null
    var typeId = 0
    var parkInfo: ParkInfo? = null
    var isAvailable = false
    var isNewGarageImplementation = false

    var zoneServices = ArrayList<ZoneServices>()

    var internalZoneCode: String? = null

    var locationName: String? = null
    private var sourceAppId = 0
    var type: String? = null
    var supplierId: String? = null

    var supplierName: String? = null
    var zoneRedemptionInstructions = ArrayList<ZoneRedemptionInstructions?>()

    var parkingActionType: String? = null
    var signageCode: String? = null
    var garageImplementations: List<GatedType>? = null

    var countryCode: String? = null

    /**
     * Only a typeId of exactly 2 counts as a reservation. A Zone built from a ReservationZone
     * keeps typeId at 0, so this returns false for it.
     */
    val isReservation: Boolean
        get() = typeId == 2

    constructor()

    constructor(zone: ReservationZone) : this() {

        zoneId = zone.zoneId
        // zoneInfo stays null when the source has none, so callers must null-check it.
        if (zone.zoneInfo != null) {
            zoneInfo = ZoneInfo(zone.zoneInfo!!)
        }
        internalZoneCode = zone.internalZoneCode
        locationName = zone.locationName
        val gpsPoints = zone.gpsPoints
        if (gpsPoints != null) {
            // Each wire point becomes a GpsPoints object. A null source list keeps the empty
            // default rather than null.
            this.gpsPoints = ArrayList(gpsPoints.map { element -> GpsPoints(element) })
        }
        if (zone.zoneRedemptionInstructions != null) {
            zoneRedemptionInstructions = ArrayList(zone.zoneRedemptionInstructions!!)
        }
        // This copy is a new list, so later changes to the source list do not appear here,
        // although the elements are shared.
        zoneServices = ArrayList(zone.zoneServices)
        endDate = zone.endDate
        startDate = zone.startDate
        distanceMiles = zone.distanceMiles
    }

    /**
     * value is separate from the serialized name. For AMANO and EVAL the Gson name is upper case
     * while value is mixed case, so value cannot be used to produce the wire form.
     */
    enum class ZoneType(val value: String) {
        @SerializedName("startDuration")
        START_DURATION("startDuration"),

        @SerializedName("startStop")
        START_STOP("startStop"),

        @SerializedName("startStopOptional")
        START_STOP_OPTIONAL("startStopOptional"),

        @SerializedName("AMANO")
        AMANO("Amano"),

        @SerializedName("EVAL")
        EVAL("Eval")
    }

    /**
     * This enum uses the same upper-case wire names as the matching ZoneType entries but carries
     * no string value.
     */
    enum class GatedType {
        @SerializedName("AMANO") AMANO, @SerializedName("EVAL") EVAL
    }
}
