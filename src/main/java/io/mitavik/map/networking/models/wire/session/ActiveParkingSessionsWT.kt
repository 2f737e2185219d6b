/*
 * Carries one active session entry, holding only the zone it refers to.
 */
package io.mitavik.map.networking.models.wire.session

internal data class ActiveParkingSessionsWT(
    val zone: ActiveSessionZoneWT,
)
