/*
 * Holds a zone as received and builds two domain views of it. DetailedZone carries every field
 * plus a derived zone type, while SignageZone keeps only the codes, name and GPS points. Both
 * builders convert each GPS point and need internalZoneCode and signageCode to be set.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

import app.zone.DetailedZone
import app.zone.SignageZone

data class ZoneWT(
	var internalZoneCode: String? = null,
	var signageCode: String? = null,
	var locationName: String? = null,
	val locationCode: Int = 0,
	var parkInfo: ParkInfoWT? = null,
	var garageImplementations: List<GatedType>? = null,
	var countryCode: String? = null,
	var gpsPoints: List<GpsPointsWT> = listOf(),
	var isNewGarageImplementation: Boolean = false,
	var supplierId: String? = null,
	var supplierName: String? = null,
) {
	/**
	 * The order of checks sets priority: the new-garage flag beats any gated types, and gated
	 * types beat park info. For example, the flag false with garageImplementations [AMANO] gives
	 * AMANO.
	 */
	private fun mapZoneType(): ZoneType = when {
		isNewGarageImplementation -> ZoneType.TICKET_TAKEOVER
		garageImplementations?.isNotEmpty() == true -> {
			// Only the first gated type decides, and any entry other than AMANO yields EVAL.
			when (garageImplementations!![0]) {
				GatedType.AMANO -> ZoneType.AMANO
				else -> ZoneType.EVAL
			}
		}
		else -> when {
			parkInfo?.isStartDuration == true -> ZoneType.START_DURATION
			else -> ZoneType.STARTSTOP
		}
	}

	fun generateOnDemandZone(): DetailedZone =
		DetailedZone(
			internalZoneCode = internalZoneCode!!,
			signageCode = signageCode!!,
			locationName = locationName,
			gpsPoints = gpsPoints.map { it.generateZoneGpsPoints() },
			parkInfo = parkInfo?.generateZoneParkInfo(),
			garageImplementations = garageImplementations,
			countryCode = countryCode,
			isNewGarageImplementation = isNewGarageImplementation,
			supplierId = supplierId,
			supplierName = supplierName,
			zoneType = mapZoneType(),
		)

	fun generateSignageZone() = SignageZone(internalZoneCode!!, signageCode!!, locationName, gpsPoints.map { it.generateZoneGpsPoints() })
}
