/*
 * Persists one history record per row in the Room table "history", keyed by an integer id. Room
 * can only store the nested model fields (zone, car, priceDetail, identifier, the EventDate
 * values) through type converters. Times are kept as plain strings.
 */
package com.mitavik.android.client.database.history

import androidx.room.Entity
import androidx.room.PrimaryKey
import io.mitavik.api.shared.models.EventDate
import io.mitavik.api.shared.models.Identifier
import io.mitavik.api.shared.models.PriceDetail
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.models.zone.Zone
import java.io.Serializable

@Entity(
    tableName = "history"
)
data class ActionInfoEntity(
    @PrimaryKey var id: Int = 0,
    var zone: Zone? = null,
    var car: Vehicle? = null,
    var priceDetail: PriceDetail? = null,
    var spaceNumber: String? = null,
    var startUtc: String? = null,
    var stopUtc: String? = null,
    var startLocal: String? = null,
    var stopLocal: String? = null,
    var nowUtc: String? = null,
    var canStop: Boolean = false,
    var canExtend: Boolean = false,
    var timeZoneStandardName: String? = null,
    var identifier: Identifier? = null,
    var eventId: Int = 0,
    var masterId: Int = 0,
    var cultureCode: String? = null,
    var chargingCode: String? = null,
    var currency: String? = null,
    var currencySymbol: String? = null,
    var eventName: String? = null,
    var venueName: String? = null,
    var eventStartDateLocal: EventDate? = null,
    var eventStartDateUtc: EventDate? = null,
    var eventEndDateLocal: EventDate? = null,
    var eventEndDateUtc: EventDate? = null,
    var hasValidations: Boolean = false,
    var paidMinutes: Int = 0,
    var isCancelled: Boolean = false,
    var historicalPageNumber: Int = 1,
    var type: String? = null,
    var typeId: Int = 0,
    var gatedExternalUuid: String? = null,
    var internalZoneCode: String? = null,
    var cpsWalletUuid: String? = null,
    var cpsWalletType: String? = null,
    var billingMethodId: Int = 0
) : Serializable {
    /**
     * The empty companion gives extension functions a place to attach to
     * ActionInfoEntity.Companion.
     */
    companion object
}
