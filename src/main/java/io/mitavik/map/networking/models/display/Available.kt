/*
 * Occupancy number and Allowance status that a renderable exposes for display.
 */
package io.mitavik.map.networking.models.display

interface Available {
    val occupancy: Int
    val status: Allowance
}
