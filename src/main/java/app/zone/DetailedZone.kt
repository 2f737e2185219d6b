/*
 * Holds one zone's full record, including its codes, optional name, GPS points, booking
 * configuration, supplier fields and gated types, with every optional part given a default.
 */
package app.zone

import io.mitavik.repo.ondemand.data.source.remote.api.models.GatedType
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType

/**
 * Zone type defaults to UNKNOWN rather than null, and GPS points default to an empty list.
 */
data class DetailedZone(
    val internalZoneCode: String,
    val signageCode: String,
    val locationName: String?,
    val gpsPoints: List<ZoneGpsPoint> = listOf(),
    val parkInfo: BookingConfig? = null,
    val garageImplementations: List<GatedType?>? = null,
    val countryCode: String? = null,
    val isNewGarageImplementation: Boolean = false,
    val supplierId: String? = null,
    val supplierName: String? = null,
    val zoneType: ZoneType = ZoneType.UNKNOWN,
)
