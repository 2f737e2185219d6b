/*
 * Represents a started zone parking session with its identifiers, duration, prices, supplier and
 * UTC start and stop instants. The secondary constructor takes only the action id from the
 * created-session response and fills every other field from the action info, except the duration,
 * which the caller passes in.
 */
package app.zone

import io.mitavik.repo.ondemand.data.source.remote.api.models.response.ActionInfoWT
import io.mitavik.repo.ondemand.data.source.remote.api.models.response.CreatedSessionResponseWT
import java.time.Instant

/**
 * Building from responses throws if the zone's code, name, supplier id, supplier name or signage
 * code is null, while a null service fee becomes 0.0.
 */
data class ZoneParkingSession(
    val internalZoneCode: String,
    val masterId: Int,
    val locationName: String,
    val parkingActionId: Int,
    val durationInMins: Long,
    val totalPrice: Double,
    val serviceFee: Double,
    val supplierId: String,
    val supplierName: String,
    val signageCode: String,
    val startTime: Instant?,
    val stopTime: Instant?,
){
    // Builds the session from the created-session response and the session's action info
    constructor(created: CreatedSessionResponseWT, session: ActionInfoWT, durationInMins: Long) : this(
        internalZoneCode = session.zone.internalZoneCode!!,
        masterId = session.masterId,
        locationName = session.zone.locationName!!,
        parkingActionId = created.parkingActionId.toInt(),
        durationInMins = durationInMins,
        totalPrice = session.priceDetail.totalPrice,
        serviceFee = session.priceDetail.serviceFee?.toDouble() ?: 0.0,
        supplierId = session.zone.supplierId!!,
        supplierName = session.zone.supplierName!!,
        signageCode = session.zone.signageCode!!,
        startTime = session.getStartDateUtc(),
        stopTime = session.getStopDateUtc(),
    )
}
