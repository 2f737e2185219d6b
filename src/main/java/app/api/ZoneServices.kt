/*
 * Collects the zone-service flags held in PreferencesStore into a set of ZoneServicesCode values
 * and counts them. toZoneServiceCodes checks each flag in turn and adds the matching code, and
 * countZoneServices reuses that set but drops the second covered-parking code before taking its
 * size.
 */
package app.api

import app.prefs.PreferencesStore
import io.mitavik.api.shared.models.ZoneServices.ZoneServicesCode

fun PreferencesStore.toZoneServiceCodes(): Set<ZoneServicesCode> {
    val codes = mutableSetOf<ZoneServicesCode>()

    if (isSecurityGuardOnSite()) {
        codes.add(ZoneServicesCode.SECURE)
    }
    if (isCoveredParking()) {
        codes.add(ZoneServicesCode.COVERED)
    }
    // Covered parking adds a second code, so the set carries both covered variants.
    if (isCoveredParking()) {
        codes.add(ZoneServicesCode.COVERED_ALTERNATIVE)
    }
    if (isEvChargingAvailable()) {
        codes.add(ZoneServicesCode.CHARGE)
    }
    if (isHandicapAccessible()) {
        codes.add(ZoneServicesCode.HANDICAP_ACCESSIBLE)
    }
    if (isInAndOutAllowed()) {
        codes.add(ZoneServicesCode.INOUT)
    }
    if (isMobilePermitAccepted()) {
        codes.add(ZoneServicesCode.MOBILE_ACCEPTED)
    }
    if (isPaved()) {
        codes.add(ZoneServicesCode.PAVED)
    }
    if (isSelfPark()) {
        codes.add(ZoneServicesCode.SELF_PARK)
    }
    if (isTailgatingAllowed()) {
        codes.add(ZoneServicesCode.TAILGATE_ALLOWED)
    }
    if (isValet()) {
        codes.add(ZoneServicesCode.VALET)
    }

    if (isOversizedVehicle()) {
        codes.add(ZoneServicesCode.OVERSIZED_VEHICLES)
    }

    if (isMotorcycleParking()) {
        codes.add(ZoneServicesCode.MOTOR)
    }

    // An exception from the airport-shuttle lookup is swallowed, leaving that code out while the
    // codes already gathered are still returned.
    try {
        if (isAirportShuttle()) {
            codes.add(ZoneServicesCode.AIRPORT_SHUTTLE)
        }
    } catch (ignore: Exception) {
    }

    return codes
}

fun PreferencesStore.countZoneServices(): Int {
    val zoneServices = toZoneServiceCodes().toMutableSet()
    // Covered parking adds two codes; count it once.
    if (zoneServices.contains(ZoneServicesCode.COVERED)) {
        // For example, covered plus valet puts three codes in the set but counts as two.
        zoneServices.remove(ZoneServicesCode.COVERED_ALTERNATIVE)
    }
    return zoneServices.size
}
