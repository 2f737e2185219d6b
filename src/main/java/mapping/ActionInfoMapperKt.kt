/*
 * Converts between the API model ActionInfo and the database entity ActionInfoEntity, one field at
 * a time with named arguments. toEntity is an internal extension on the entity's companion, so
 * callers write ActionInfoEntity.toEntity(info). toActionInfo is a public extension on an entity
 * instance. Both functions list the same set of fields, so a field added to either model needs a
 * line in each function. Otherwise a constructor parameter with a default value would silently
 * keep that default.
 */
package mapping

import com.mitavik.android.client.database.history.ActionInfoEntity
import io.mitavik.api.shared.models.ActionInfo

/**
 * Map [ActionInfo] into [ActionInfoEntity]
 */
internal fun ActionInfoEntity.Companion.toEntity(actionInfo: ActionInfo): ActionInfoEntity {
    // Every value is assigned as it is, with no conversion, defaulting or validation, so the types
    // and nullability of ActionInfo's fields must already match the entity constructor. The type
    // argument is filled from cpsWalletType, not from any type value on ActionInfo, so the
    // entity's type field always equals its cpsWalletType.
    return ActionInfoEntity(
        id = actionInfo.id,
        zone = actionInfo.zone,
        car = actionInfo.car,
        priceDetail = actionInfo.priceDetail,
        spaceNumber = actionInfo.spaceNumber,
        startUtc = actionInfo.startUtc,
        stopUtc = actionInfo.stopUtc,
        startLocal = actionInfo.startLocal,
        stopLocal = actionInfo.stopLocal,
        nowUtc = actionInfo.nowUtc,
        canStop = actionInfo.canStop,
        canExtend = actionInfo.canExtend,
        timeZoneStandardName = actionInfo.timeZoneStandardName,
        identifier = actionInfo.identifier,
        eventId = actionInfo.eventId,
        masterId = actionInfo.masterId,
        cultureCode = actionInfo.cultureCode,
        chargingCode = actionInfo.chargingCode,
        currency = actionInfo.currency,
        currencySymbol = actionInfo.currencySymbol,
        eventName = actionInfo.eventName,
        venueName = actionInfo.venueName,
        eventStartDateLocal = actionInfo.eventStartDateLocal,
        eventStartDateUtc = actionInfo.eventStartDateUtc,
        eventEndDateLocal = actionInfo.eventEndDateLocal,
        eventEndDateUtc = actionInfo.eventEndDateUtc,
        hasValidations = actionInfo.hasValidations,
        paidMinutes = actionInfo.paidMinutes,
        isCancelled = actionInfo.isCancelled,
        historicalPageNumber = actionInfo.historicalPageNumber,
        cpsWalletType = actionInfo.cpsWalletType,
        typeId = actionInfo.typeId,
        gatedExternalUuid = actionInfo.gatedExternalUuid,
        internalZoneCode = actionInfo.internalZoneCode,
        cpsWalletUuid = actionInfo.cpsWalletUuid,
        type = actionInfo.cpsWalletType,
        billingMethodId = actionInfo.billingMethodId
    )
}

/**
 * Map [ActionInfoEntity] into [ActionInfo]
 */
fun ActionInfoEntity.toActionInfo(): ActionInfo {
    // Each entity field goes back under the same name, and type is again set from cpsWalletType,
    // ignoring the entity's own type field. For example, an ActionInfo whose type differs from its
    // cpsWalletType comes back from a round trip through the entity with type equal to
    // cpsWalletType.
    return ActionInfo(
        id = id,
        zone = zone,
        priceDetail = priceDetail,
        car = car,
        spaceNumber = spaceNumber,
        startUtc = startUtc,
        stopUtc = stopUtc,
        startLocal = startLocal,
        stopLocal = stopLocal,
        nowUtc = nowUtc,
        canStop = canStop,
        canExtend = canExtend,
        timeZoneStandardName = timeZoneStandardName,
        identifier = identifier,
        eventId = eventId,
        masterId = masterId,
        cultureCode = cultureCode,
        chargingCode = chargingCode,
        currency = currency,
        currencySymbol = currencySymbol,
        eventName = eventName,
        venueName = venueName,
        eventStartDateLocal = eventStartDateLocal,
        eventStartDateUtc = eventStartDateUtc,
        eventEndDateLocal = eventEndDateLocal,
        eventEndDateUtc = eventEndDateUtc,
        hasValidations = hasValidations,
        paidMinutes = paidMinutes,
        isCancelled = isCancelled,
        historicalPageNumber = historicalPageNumber,
        cpsWalletType = cpsWalletType,
        typeId = typeId,
        gatedExternalUuid = gatedExternalUuid,
        internalZoneCode = internalZoneCode,
        cpsWalletUuid = cpsWalletUuid,
        type = cpsWalletType,
        billingMethodId = billingMethodId
    )
}
