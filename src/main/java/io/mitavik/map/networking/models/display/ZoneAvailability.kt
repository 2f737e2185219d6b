/*
 * Pairs a zone's integer occupancy with its Allowance status, implementing Available.
 */
package io.mitavik.map.networking.models.display

data class ZoneAvailability(override val occupancy: Int, override val status: Allowance) : Available
