/*
 * Identifies a session zone by two string codes, both required and non-null.
 */
package io.mitavik.map.networking.models.wire.session

internal data class ActiveSessionZoneWT(
    val internalZoneCode: String,
    val signageCode: String,
)
